/*
 * Adapts CommonLabelModule.provideRouter to Dagger's Factory interface. Each get() calls the
 * module method again through the static provideRouter.
 */
package live.iotguru.widget.common.label;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class CommonLabelModule_ProvideRouterFactory implements Factory<Router> {
  public final CommonLabelModule module;

  public CommonLabelModule_ProvideRouterFactory(CommonLabelModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static CommonLabelModule_ProvideRouterFactory create(CommonLabelModule module) {
    return new CommonLabelModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(CommonLabelModule instance) {
    // If the module returns a null Router, the call fails here with a NullPointerException
    // carrying this message, rather than later where the router is used.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
