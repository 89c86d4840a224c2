/*
 * Supplies a DashboardService by taking a Retrofit from the held provider and passing it to the
 * module's provideService method, rejecting a null result.
 */
package live.iotguru.plugin.dashboard.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.plugin.dashboard.network.DashboardService;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardServiceModule_ProvideServiceFactory implements Factory<DashboardService> {
  public final DashboardServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public DashboardServiceModule_ProvideServiceFactory(DashboardServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DashboardService get() {
    // The Retrofit is fetched on each get. In DaggerDashboardComponent that provider is the
    // DoubleCheck-cached coroutine Retrofit, so the same instance is reused.
    return provideService(module, retrofitProvider.get());
  }

  public static DashboardServiceModule_ProvideServiceFactory create(DashboardServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DashboardServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static DashboardService provideService(DashboardServiceModule instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
