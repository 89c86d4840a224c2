/*
 * Creates DisplayValueSettingsView objects by pairing a Context with a DisplayValuePresenter, each
 * taken from its provider when get() runs. create() wraps the providers, and newInstance() builds
 * the view from plain values.
 */
package live.iotguru.widget.display.value.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayValueSettingsView_Factory implements Factory<DisplayValueSettingsView> {
  public final Provider<Context> contextProvider;

  public final Provider<DisplayValuePresenter> presenterProvider;

  public DisplayValueSettingsView_Factory(Provider<Context> contextProvider,
      Provider<DisplayValuePresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public DisplayValueSettingsView get() {
    // A presenter is requested on every call, so two views share one only if the presenter
    // provider is scoped.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static DisplayValueSettingsView_Factory create(Provider<Context> contextProvider,
      Provider<DisplayValuePresenter> presenterProvider) {
    return new DisplayValueSettingsView_Factory(contextProvider, presenterProvider);
  }

  public static DisplayValueSettingsView newInstance(Context context,
      DisplayValuePresenter presenter) {
    return new DisplayValueSettingsView(context, presenter);
  }
}
