/*
 * Supplies an MqttService by passing a Retrofit instance to the module's provideService method,
 * and rejects a null result before it reaches any caller.
 */
package live.iotguru.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.network.MqttService;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MqttServiceModule_ProvideServiceFactory implements Factory<MqttService> {
  public final MqttServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public MqttServiceModule_ProvideServiceFactory(MqttServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MqttService get() {
    // A Retrofit is pulled from the provider on every call, so any caching depends on how that
    // provider was wrapped.
    return provideService(module, retrofitProvider.get());
  }

  public static MqttServiceModule_ProvideServiceFactory create(MqttServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new MqttServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static MqttService provideService(MqttServiceModule instance, Retrofit retrofit) {
    // If the module returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
