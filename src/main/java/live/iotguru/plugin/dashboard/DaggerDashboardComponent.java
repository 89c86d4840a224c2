/*
 * Builds the dashboard's object graph: a Builder collects three required modules, the constructor
 * wires a chain of providers once, and dashboardFragment assembles a fragment on demand. An HTTP
 * client feeds two Retrofit instances, one plain and one built with Gson; the plain one yields the
 * credential service and the other yields the dashboard service. Retrofit and Gson are cached
 * behind DoubleCheck and the two services behind SingleCheck, so every fragment this component
 * makes shares them. Presenters and fragments are created new on each call.
 */
package live.iotguru.plugin.dashboard;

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
import live.iotguru.plugin.dashboard.di.DashboardServiceModule;
import live.iotguru.plugin.dashboard.di.DashboardServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.dashboard.network.DashboardService;
import live.iotguru.plugin.dashboard.ui.DashboardFragment;
import live.iotguru.plugin.dashboard.ui.DashboardPresenter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDashboardComponent implements DashboardComponent {
  // This provider is left unwrapped, so no caching is added at this level; the same provider is
  // handed to both Retrofit factories.
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  public Provider<DashboardService> provideServiceProvider2;

  private DaggerDashboardComponent(CredentialServiceModule credentialServiceModuleParam,
      DashboardServiceModule dashboardServiceModuleParam, NetworkModule networkModuleParam) {

    initialize(credentialServiceModuleParam, dashboardServiceModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private DashboardPresenter getDashboardPresenter() {
    // A new presenter is made on each call, but the two services it receives are the cached
    // instances.
    return new DashboardPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CredentialServiceModule credentialServiceModuleParam,
      final DashboardServiceModule dashboardServiceModuleParam,
      final NetworkModule networkModuleParam) {
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // Each provider must be assigned after the providers passed into it, because create captures
    // the field's current value. Moving a line above its dependency would wire in null.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck caches without locking, so concurrent first calls could build the service more
    // than once. The DoubleCheck providers used for Retrofit and Gson synchronize and build only
    // once.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(DashboardServiceModule_ProvideServiceFactory.create(dashboardServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public void inject(DashboardPlugin plugin) {
  }

  @Override
  public DashboardFragment dashboardFragment() {
    // The Gson comes from the same cached provider that is also passed to the coroutine Retrofit
    // factory.
    return new DashboardFragment(getDashboardPresenter(), provideGsonProvider.get());
  }

  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public DashboardServiceModule dashboardServiceModule;

    public NetworkModule networkModule;

    private Builder() {
    }

    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModule);
      return this;
    }

    public Builder dashboardServiceModule(DashboardServiceModule dashboardServiceModule) {
      this.dashboardServiceModule = Preconditions.checkNotNull(dashboardServiceModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public DashboardComponent build() {
      // A missing module makes build throw IllegalStateException. The setters already reject null,
      // so a module is absent here only when its setter was never called.
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(dashboardServiceModule, DashboardServiceModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      return new DaggerDashboardComponent(credentialServiceModule, dashboardServiceModule, networkModule);
    }
  }
}
