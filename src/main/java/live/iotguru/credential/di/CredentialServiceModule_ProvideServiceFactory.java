/*
 * Dagger factory for the credential REST service. Each get() takes a Retrofit from its provider
 * and passes it to the module's provideService. create() and the static provideService give the
 * generated component two ways to reach the same binding.
 */
package live.iotguru.credential.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import retrofit2.Retrofit;

public final class CredentialServiceModule_ProvideServiceFactory implements Factory<CredentialService> {
  public final CredentialServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public CredentialServiceModule_ProvideServiceFactory(CredentialServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CredentialService get() {
    return provideService(module, retrofitProvider.get());
  }

  public static CredentialServiceModule_ProvideServiceFactory create(CredentialServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CredentialServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static CredentialService provideService(CredentialServiceModule instance, Retrofit retrofit) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so no consumer ever receives a null service.
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
