/*
 * Supplies a Router by calling MeasurementModule.provideRouter on every get, without caching. A
 * null from the module raises NullPointerException with the message below, so callers never
 * receive a null Router.
 */
package live.iotguru.plugin.measurement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class MeasurementModule_ProvideRouterFactory implements Factory<Router> {
  public final MeasurementModule module;

  public MeasurementModule_ProvideRouterFactory(MeasurementModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static MeasurementModule_ProvideRouterFactory create(MeasurementModule module) {
    return new MeasurementModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(MeasurementModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
