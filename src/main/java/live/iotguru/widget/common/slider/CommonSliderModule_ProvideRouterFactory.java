/*
 * Adapts CommonSliderModule.provideRouter to Dagger's Factory interface. Each get() calls the
 * module method again through the static provideRouter.
 */
package live.iotguru.widget.common.slider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class CommonSliderModule_ProvideRouterFactory implements Factory<Router> {
  public final CommonSliderModule module;

  public CommonSliderModule_ProvideRouterFactory(CommonSliderModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static CommonSliderModule_ProvideRouterFactory create(CommonSliderModule module) {
    return new CommonSliderModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(CommonSliderModule instance) {
    // If the module returns a null Router, the call fails here with a NullPointerException
    // carrying this message, rather than later where the router is used.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
