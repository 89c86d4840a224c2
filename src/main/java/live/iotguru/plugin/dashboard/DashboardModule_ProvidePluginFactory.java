/*
 * Provides a DashboardPlugin by calling the module's providePlugin on each get, with no caching at
 * this level.
 */
package live.iotguru.plugin.dashboard;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DashboardModule_ProvidePluginFactory implements Factory<DashboardPlugin> {
  public final DashboardModule module;

  public DashboardModule_ProvidePluginFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public DashboardPlugin get() {
    // Delegates to the static method so that provider-based and direct callers apply the same
    // non-null check.
    return providePlugin(module);
  }

  public static DashboardModule_ProvidePluginFactory create(DashboardModule module) {
    return new DashboardModule_ProvidePluginFactory(module);
  }

  public static DashboardPlugin providePlugin(DashboardModule instance) {
    // If the module returns null, this throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
