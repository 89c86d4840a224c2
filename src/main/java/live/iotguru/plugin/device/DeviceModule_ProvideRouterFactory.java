/*
 * Provides a Router by calling the module's provideRouter on every get. DaggerDeviceComponent
 * wraps this factory in DoubleCheck, so the device fragments share one Router.
 */
package live.iotguru.plugin.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DeviceModule_ProvideRouterFactory implements Factory<Router> {
  public final DeviceModule module;

  public DeviceModule_ProvideRouterFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static DeviceModule_ProvideRouterFactory create(DeviceModule module) {
    return new DeviceModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(DeviceModule instance) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
