/*
 * Wires the measurement feature's object graph from a network module, a credential service module
 * and a measurement service module. The Builder collects the three modules, build checks that each
 * was set, and the constructor runs initialize to chain the providers. One OkHttp client provider
 * feeds two Retrofit providers: the plain one backs CredentialService, and the one that also takes
 * Gson backs MeasurementService. fragment() is the entry point and returns a new
 * MeasurementFragment whose presenter is built over the cached services.
 */
package live.iotguru.plugin.measurement;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import live.iotguru.credential.di.CredentialServiceModule;
import live.iotguru.credential.di.CredentialServiceModule_ProvideServiceFactory;
import live.iotguru.credential.network.CredentialService;
import live.iotguru.di.NetworkModule;
import live.iotguru.di.NetworkModule_ProvideCoroutineRetrofitFactory;
import live.iotguru.di.NetworkModule_ProvideGsonFactory;
import live.iotguru.di.NetworkModule_ProvideOkHttpClientFactory;
import live.iotguru.di.NetworkModule_ProvidePlainRetrofitFactory;
import live.iotguru.plugin.measurement.di.MeasurementServiceModule;
import live.iotguru.plugin.measurement.di.MeasurementServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.measurement.network.MeasurementService;
import live.iotguru.plugin.measurement.ui.MeasurementFragment;
import live.iotguru.plugin.measurement.ui.MeasurementPresenter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerMeasurementComponent implements MeasurementComponent {
  /**
   * Not wrapped in any caching provider, so each get calls the module again. Each Retrofit
   * provider asks it once, on its own first use.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  /**
   * Holds the measurement service; provideServiceProvider holds the credential service.
   */
  public Provider<MeasurementService> provideServiceProvider2;

  private DaggerMeasurementComponent(
      CredentialServiceModule credentialServiceModuleParam,
      MeasurementServiceModule measurementServiceModuleParam,
      NetworkModule networkModuleParam) {
    initialize(credentialServiceModuleParam, measurementServiceModuleParam, networkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private MeasurementPresenter getMeasurementPresenter() {
    // Builds a new presenter on each call. Both services come from caching providers, so after the
    // first call the same service objects are reused.
    return new MeasurementPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final CredentialServiceModule credentialServiceModuleParam,
      final MeasurementServiceModule measurementServiceModuleParam,
      final NetworkModule networkModuleParam) {
    // Each create call captures the provider fields as they stand at that moment. Every provider
    // must therefore be assigned before any line that passes it on; moving a line below its
    // consumer would hand that factory a null provider.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck caches with locking, so this component builds exactly one plain Retrofit, even
    // if first calls race.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck caches without locking: concurrent first calls may each build a service, and
    // later calls get whichever one was stored.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(MeasurementServiceModule_ProvideServiceFactory.create(measurementServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public MeasurementFragment fragment() {
    // Each call returns a new fragment with a new presenter.
    return new MeasurementFragment(getMeasurementPresenter());
  }

  @Override
  public void inject(MeasurementPlugin measurementPlugin) {
  }

  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public MeasurementServiceModule measurementServiceModule;

    public NetworkModule networkModule;

    private Builder() {
    }

    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModuleParam) {
      // A null module is rejected here with NullPointerException, not later at build time.
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModuleParam);
      return this;
    }

    public Builder measurementServiceModule(MeasurementServiceModule measurementServiceModuleParam) {
      this.measurementServiceModule = Preconditions.checkNotNull(measurementServiceModuleParam);
      return this;
    }

    public Builder networkModule(NetworkModule networkModuleParam) {
      this.networkModule = Preconditions.checkNotNull(networkModuleParam);
      return this;
    }

    public MeasurementComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing module class, so
      // all three setters must be called before build.
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(measurementServiceModule, MeasurementServiceModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerMeasurementComponent(credentialServiceModule, measurementServiceModule, networkModule);
    }
  }
}
