/*
 * Provides a DevicePlugin by calling the module's providePlugin on each get, without caching, and
 * rejects a null result.
 */
package live.iotguru.plugin.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DeviceModule_ProvidePluginFactory implements Factory<DevicePlugin> {
  public final DeviceModule module;

  public DeviceModule_ProvidePluginFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public DevicePlugin get() {
    return providePlugin(module);
  }

  public static DeviceModule_ProvidePluginFactory create(DeviceModule module) {
    return new DeviceModule_ProvidePluginFactory(module);
  }

  public static DevicePlugin providePlugin(DeviceModule instance) {
    // If the module returns null, this throws NullPointerException with the message, so callers
    // never receive a null plugin.
    return Preconditions.checkNotNull(instance.providePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
