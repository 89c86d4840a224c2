/*
 * Provides a Router by calling the module's provideRouter on every get, adding no caching of its
 * own.
 */
package live.iotguru.plugin.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DashboardModule_ProvideRouterFactory implements Factory<Router> {
  public final DashboardModule module;

  public DashboardModule_ProvideRouterFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    // Routes through the static method so that every path applies the same non-null check.
    return provideRouter(module);
  }

  public static DashboardModule_ProvideRouterFactory create(DashboardModule module) {
    return new DashboardModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(DashboardModule instance) {
    // A null Router from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
