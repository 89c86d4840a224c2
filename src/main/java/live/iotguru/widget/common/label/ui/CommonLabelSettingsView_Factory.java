/*
 * Supplies CommonLabelSettingsView instances to Dagger. The view needs only a Context, which get()
 * reads from contextProvider and passes through newInstance.
 */
package live.iotguru.widget.common.label.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonLabelSettingsView_Factory implements Factory<CommonLabelSettingsView> {
  public final Provider<Context> contextProvider;

  public CommonLabelSettingsView_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommonLabelSettingsView get() {
    // Each call constructs a new settings view from a freshly fetched Context. Nothing is cached.
    return newInstance(contextProvider.get());
  }

  public static CommonLabelSettingsView_Factory create(Provider<Context> contextProvider) {
    return new CommonLabelSettingsView_Factory(contextProvider);
  }

  public static CommonLabelSettingsView newInstance(Context context) {
    return new CommonLabelSettingsView(context);
  }
}
