/*
 * Dagger factory for the Retrofit that converts plain strings. get() takes an OkHttpClient from
 * its provider and hands it to providePlainRetrofit, so each call builds a new Retrofit on the
 * configured base URL. The @Named qualifier separates it from the JSON Retrofit in the graph; this
 * factory only checks that the result is not null.
 */
package live.iotguru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_ProvidePlainRetrofitFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvidePlainRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return providePlainRetrofit(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvidePlainRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvidePlainRetrofitFactory(module, okHttpClientProvider);
  }

  public static Retrofit providePlainRetrofit(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.providePlainRetrofit(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
