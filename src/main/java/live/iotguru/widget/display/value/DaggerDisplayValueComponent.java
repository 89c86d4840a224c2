/*
 * Assembles the display value widget's object graph. The Builder collects five modules, build()
 * checks that all are present, and the constructor keeps the dashboard module and wires the
 * providers in initialize. Network objects flow from an OkHttp client into two Retrofit instances,
 * which feed the credential, node and measurement services; these cached providers are shared
 * state for the component's lifetime. view() and settings() each build a new DisplayValuePresenter
 * from those cached services and pair it with a Context from the dashboard module.
 */
package live.iotguru.widget.display.value;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import live.iotguru.credential.di.CredentialServiceModule;
import live.iotguru.credential.di.CredentialServiceModule_ProvideServiceFactory;
import live.iotguru.credential.network.CredentialService;
import live.iotguru.dashboard.di.DashboardActivityModule;
import live.iotguru.dashboard.di.DashboardActivityModule_ProvideContextFactory;
import live.iotguru.di.NetworkModule;
import live.iotguru.di.NetworkModule_ProvideCoroutineRetrofitFactory;
import live.iotguru.di.NetworkModule_ProvideGsonFactory;
import live.iotguru.di.NetworkModule_ProvideOkHttpClientFactory;
import live.iotguru.di.NetworkModule_ProvidePlainRetrofitFactory;
import live.iotguru.plugin.measurement.di.MeasurementServiceModule;
import live.iotguru.plugin.measurement.di.MeasurementServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.measurement.network.MeasurementService;
import live.iotguru.plugin.node.di.NodeServiceModule;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideRepositoryFactory;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;
import live.iotguru.widget.display.value.ui.DisplayValuePresenter;
import live.iotguru.widget.display.value.ui.DisplayValueSettingsView;
import live.iotguru.widget.display.value.ui.DisplayValueView;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerDisplayValueComponent implements DisplayValueComponent {
  /**
   * Kept because the Context is fetched from it again on every view() and settings() call, while
   * the other modules are only needed during initialize.
   */
  public final DashboardActivityModule dashboardActivityModule;

  /**
   * Left unscoped, so each provider built on it asks the network module for a client separately.
   * It has two consumers, the plain and the coroutine Retrofit providers.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  public Provider<NodeService> provideServiceProvider2;

  public Provider<NodeRepository> provideRepositoryProvider;

  public Provider<MeasurementService> provideServiceProvider3;

  private DaggerDisplayValueComponent(CredentialServiceModule credentialServiceModuleParam,
      DashboardActivityModule dashboardActivityModuleParam, NetworkModule networkModuleParam,
      NodeServiceModule nodeServiceModuleParam,
      MeasurementServiceModule measurementServiceModuleParam) {
    this.dashboardActivityModule = dashboardActivityModuleParam;

    initialize(credentialServiceModuleParam, dashboardActivityModuleParam, networkModuleParam, nodeServiceModuleParam, measurementServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new presenter on each call, but the four services come from memoizing providers, so
   * all presenters of one component share them.
   */
  private DisplayValuePresenter getDisplayValuePresenter() {
    return new DisplayValuePresenter(provideServiceProvider.get(), provideServiceProvider2.get(), provideRepositoryProvider.get(), provideServiceProvider3.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CredentialServiceModule credentialServiceModuleParam,
      final DashboardActivityModule dashboardActivityModuleParam,
      final NetworkModule networkModuleParam, final NodeServiceModule nodeServiceModuleParam,
      final MeasurementServiceModule measurementServiceModuleParam) {
    // Order matters: each assignment reads providers set by earlier lines. A provider referenced
    // before its assignment would still be null when captured by the factory.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck memoizes with locking, so even under concurrent first calls the Retrofit
    // instance is created once.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck memoizes without locking. Racing first calls may each run the module method, but
    // after that one value is returned.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    // Shares the OkHttp provider with the plain Retrofit above and also depends on the cached Gson
    // instance.
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(NodeServiceModule_ProvideServiceFactory.create(nodeServiceModuleParam, provideCoroutineRetrofitProvider));
    // Unlike the other services, the repository is built from the module alone, with no network
    // dependency.
    this.provideRepositoryProvider = SingleCheck.provider(NodeServiceModule_ProvideRepositoryFactory.create(nodeServiceModuleParam));
    // Reuses the coroutine Retrofit, the same instance the node service is built on.
    this.provideServiceProvider3 = SingleCheck.provider(MeasurementServiceModule_ProvideServiceFactory.create(measurementServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public DisplayValueView view() {
    return new DisplayValueView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getDisplayValuePresenter());
  }

  @Override
  public DisplayValueSettingsView settings() {
    return new DisplayValueSettingsView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getDisplayValuePresenter());
  }

  /**
   * The body is empty: the widget receives no fields from this component.
   */
  @Override
  public void inject(DisplayValueWidget displayValueWidget) {
  }

  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public DashboardActivityModule dashboardActivityModule;

    public NetworkModule networkModule;

    public NodeServiceModule nodeServiceModule;

    public MeasurementServiceModule measurementServiceModule;

    private Builder() {
    }

    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
      // Setters reject null at once with a NullPointerException rather than leaving the failure to
      // build().
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModule);
      return this;
    }

    public Builder dashboardActivityModule(DashboardActivityModule dashboardActivityModule) {
      this.dashboardActivityModule = Preconditions.checkNotNull(dashboardActivityModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder nodeServiceModule(NodeServiceModule nodeServiceModule) {
      this.nodeServiceModule = Preconditions.checkNotNull(nodeServiceModule);
      return this;
    }

    public Builder measurementServiceModule(
        MeasurementServiceModule measurementServiceModule) {
      this.measurementServiceModule = Preconditions.checkNotNull(measurementServiceModule);
      return this;
    }

    /**
     * All five modules must have been set. A missing one makes checkBuilderRequirement throw an
     * IllegalStateException naming its class, so the component is never created half-wired.
     */
    public DisplayValueComponent build() {
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(dashboardActivityModule, DashboardActivityModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(nodeServiceModule, NodeServiceModule.class);
      Preconditions.checkBuilderRequirement(measurementServiceModule, MeasurementServiceModule.class);
      return new DaggerDisplayValueComponent(credentialServiceModule, dashboardActivityModule, networkModule, nodeServiceModule, measurementServiceModule);
    }
  }
}
