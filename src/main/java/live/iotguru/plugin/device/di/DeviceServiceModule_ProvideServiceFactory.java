/*
 * Supplies a DeviceService that DeviceServiceModule builds from a Retrofit instance. get() first
 * pulls a Retrofit from retrofitProvider, then passes it with the module to the static
 * provideService, which calls the module and rejects a null result. Nothing is cached, so each
 * get() means a fresh provider request and a fresh module call.
 */
package live.iotguru.plugin.device.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.plugin.device.network.DeviceService;

import retrofit2.Retrofit;

public final class DeviceServiceModule_ProvideServiceFactory implements Factory<DeviceService> {
  public final DeviceServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public DeviceServiceModule_ProvideServiceFactory(DeviceServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceService get() {
    // The Retrofit is resolved on every call, so whether services share one Retrofit depends on
    // how that provider is scoped.
    return provideService(module, retrofitProvider.get());
  }

  public static DeviceServiceModule_ProvideServiceFactory create(DeviceServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DeviceServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static DeviceService provideService(DeviceServiceModule instance, Retrofit retrofit) {
    // A null service from the module raises a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
