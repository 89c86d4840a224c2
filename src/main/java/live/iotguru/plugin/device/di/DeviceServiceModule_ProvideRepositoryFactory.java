/*
 * Supplies a DeviceRepository by delegating to DeviceServiceModule.provideRepository. Both get()
 * and the static provideRepository go through the same call, so each request asks the module again
 * and nothing is cached here.
 */
package live.iotguru.plugin.device.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.plugin.device.network.DeviceRepository;

public final class DeviceServiceModule_ProvideRepositoryFactory implements Factory<DeviceRepository> {
  public final DeviceServiceModule module;

  public DeviceServiceModule_ProvideRepositoryFactory(DeviceServiceModule module) {
    this.module = module;
  }

  @Override
  public DeviceRepository get() {
    return provideRepository(module);
  }

  public static DeviceServiceModule_ProvideRepositoryFactory create(DeviceServiceModule module) {
    return new DeviceServiceModule_ProvideRepositoryFactory(module);
  }

  public static DeviceRepository provideRepository(DeviceServiceModule instance) {
    // If the module returns null, this throws a NullPointerException with this message, so a
    // caller of get() never receives null.
    return Preconditions.checkNotNull(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
