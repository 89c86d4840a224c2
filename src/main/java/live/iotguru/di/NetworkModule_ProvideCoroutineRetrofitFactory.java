/*
 * Dagger factory for the JSON Retrofit. Each get() takes a Gson and an OkHttpClient from its
 * providers and passes them to provideCoroutineRetrofit, which builds a new Retrofit every time.
 * The @Singleton scope is kept by whatever wraps this factory, not by the factory itself. A null
 * result throws through checkNotNull.
 */
package live.iotguru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideCoroutineRetrofitFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<Gson> gsonProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideCoroutineRetrofitFactory(NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideCoroutineRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideCoroutineRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideCoroutineRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideCoroutineRetrofit(NetworkModule instance, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideCoroutineRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
