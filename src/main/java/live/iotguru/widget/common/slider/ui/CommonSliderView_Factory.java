/*
 * Wires the same way as the settings view factory but produces CommonSliderView: get() pulls a
 * Context and a CommonSliderPresenter from their providers and forwards them to newInstance, which
 * calls the view constructor.
 */
package live.iotguru.widget.common.slider.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonSliderView_Factory implements Factory<CommonSliderView> {
  public final Provider<Context> contextProvider;

  public final Provider<CommonSliderPresenter> presenterProvider;

  public CommonSliderView_Factory(Provider<Context> contextProvider,
      Provider<CommonSliderPresenter> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CommonSliderView get() {
    // Nothing is cached here, so each call asks both providers again and constructs a new view.
    return newInstance(contextProvider.get(), presenterProvider.get());
  }

  public static CommonSliderView_Factory create(Provider<Context> contextProvider,
      Provider<CommonSliderPresenter> presenterProvider) {
    return new CommonSliderView_Factory(contextProvider, presenterProvider);
  }

  public static CommonSliderView newInstance(Context context, CommonSliderPresenter presenter) {
    return new CommonSliderView(context, presenter);
  }
}
