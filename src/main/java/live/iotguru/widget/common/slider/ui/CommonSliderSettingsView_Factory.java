/*
 * Builds CommonSliderSettingsView instances for Dagger by taking an Android Context and a
 * CommonSliderPresenter from stored providers and passing them to the view constructor. get()
 * resolves both providers on each call and delegates to newInstance, which a component can also
 * call directly with ready values.
 */
package live.iotguru.widget.common.slider.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonSliderSettingsView_Factory implements Factory<CommonSliderSettingsView> {
  public final Provider<Context> contextProvider;

  public final Provider<CommonSliderPresenter> presenterProvider;

  public CommonSliderSettingsView_Factory(Provider<Context> contextProvider,
      Provider<CommonSliderPresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CommonSliderSettingsView get() {
    // Each call yields a fresh view; whether views share a presenter depends on how the presenter
    // provider is scoped.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static CommonSliderSettingsView_Factory create(Provider<Context> contextProvider,
      Provider<CommonSliderPresenter> presenterProvider) {
    return new CommonSliderSettingsView_Factory(contextProvider, presenterProvider);
  }

  public static CommonSliderSettingsView newInstance(Context context,
      CommonSliderPresenter presenter) {
    return new CommonSliderSettingsView(context, presenter);
  }
}
