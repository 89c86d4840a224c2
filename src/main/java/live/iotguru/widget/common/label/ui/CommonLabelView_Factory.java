/*
 * Supplies CommonLabelView instances to Dagger. get() reads a Context from its provider and passes
 * it to newInstance, which calls the view constructor.
 */
package live.iotguru.widget.common.label.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonLabelView_Factory implements Factory<CommonLabelView> {
  public final Provider<Context> contextProvider;

  public CommonLabelView_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonLabelView get() {
    // A new view is created on every call.
    return newInstance(contextProvider.get());
  }

  public static CommonLabelView_Factory create(Provider<Context> contextProvider) {
    return new CommonLabelView_Factory(contextProvider);
  }

  public static CommonLabelView newInstance(Context context) {
    return new CommonLabelView(context);
  }
}
