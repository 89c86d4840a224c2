/*
 * Builds a FieldService by passing a Retrofit instance to FieldServiceModule.provideService. get
 * pulls the Retrofit from the held provider on every call, so whether calls share one Retrofit
 * depends on how that provider caches. A null service from the module fails at once with
 * NullPointerException carrying the message below.
 */
package live.iotguru.plugin.field.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.plugin.field.network.FieldService;

import retrofit2.Retrofit;

public final class FieldServiceModule_ProvideServiceFactory implements Factory<FieldService> {
  public final FieldServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public FieldServiceModule_ProvideServiceFactory(
      FieldServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FieldService get() {
    return provideService(module, retrofitProvider.get());
  }

  public static FieldServiceModule_ProvideServiceFactory create(
      FieldServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new FieldServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit and need no factory object; it applies
   * the same null check as get.
   */
  public static FieldService provideService(FieldServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
