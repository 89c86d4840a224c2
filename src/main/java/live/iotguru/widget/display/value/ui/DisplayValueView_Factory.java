/*
 * Supplies DisplayValueView objects the same way: providers for a Context and a
 * DisplayValuePresenter are stored at construction and resolved on each get(), and newInstance()
 * is the one call site of the view constructor.
 */
package live.iotguru.widget.display.value.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayValueView_Factory implements Factory<DisplayValueView> {
  public final Provider<Context> contextProvider;

  public final Provider<DisplayValuePresenter> presenterProvider;

  public DisplayValueView_Factory(Provider<Context> contextProvider,
      Provider<DisplayValuePresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public DisplayValueView get() {
    // The Context is resolved before the presenter, matching the view constructor's argument
    // order.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static DisplayValueView_Factory create(Provider<Context> contextProvider,
      Provider<DisplayValuePresenter> presenterProvider) {
    return new DisplayValueView_Factory(contextProvider, presenterProvider);
  }

  public static DisplayValueView newInstance(Context context, DisplayValuePresenter presenter) {
    return new DisplayValueView(context, presenter);
  }
}
