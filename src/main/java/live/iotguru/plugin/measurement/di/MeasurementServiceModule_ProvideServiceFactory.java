/*
 * Builds a MeasurementService by handing a Retrofit to MeasurementServiceModule.provideService. In
 * DaggerMeasurementComponent the held provider is the coroutine Retrofit provider, and this
 * factory is wrapped in a caching provider there. A null service from the module raises
 * NullPointerException with the message below.
 */
package live.iotguru.plugin.measurement.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.plugin.measurement.network.MeasurementService;

import retrofit2.Retrofit;

public final class MeasurementServiceModule_ProvideServiceFactory implements Factory<MeasurementService> {
  public final MeasurementServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public MeasurementServiceModule_ProvideServiceFactory(
      MeasurementServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MeasurementService get() {
    // The Retrofit is fetched before the module is called, so a failure inside the Retrofit
    // provider surfaces here before provideService runs.
    return provideService(module, retrofitProvider.get());
  }

  public static MeasurementServiceModule_ProvideServiceFactory create(
      MeasurementServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new MeasurementServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static MeasurementService provideService(
      MeasurementServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
