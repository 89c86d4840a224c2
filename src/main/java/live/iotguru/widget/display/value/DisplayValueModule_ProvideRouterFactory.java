/*
 * Exposes the Router from DisplayValueModule to Dagger. get() and the static provideRouter both
 * call the module's provideRouter and reject a null result.
 */
package live.iotguru.widget.display.value;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class DisplayValueModule_ProvideRouterFactory implements Factory<Router> {
  public final DisplayValueModule module;

  public DisplayValueModule_ProvideRouterFactory(DisplayValueModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static DisplayValueModule_ProvideRouterFactory create(DisplayValueModule module) {
    return new DisplayValueModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(DisplayValueModule module) {
    // Nothing is cached here, so each call asks the module again. A null return throws a
    // NullPointerException carrying the given message.
    return Preconditions.checkNotNull(module.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
