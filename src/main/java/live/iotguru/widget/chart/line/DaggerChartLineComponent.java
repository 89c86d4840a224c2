/*
 * Builds line-chart views and their settings views, each with a fresh ChartLinePresenter. The
 * Builder collects five modules, and build rejects the set if any is missing. The constructor
 * keeps the DashboardActivityModule for Context lookups and hands all five modules to initialize.
 * initialize wires providers from an OkHttpClient through two Retrofit variants to the credential,
 * node and measurement services, plus a node repository. view and settings each create a new
 * presenter, but the services behind it are cached per component, so all presenters from one
 * component share them.
 */
package live.iotguru.widget.chart.line;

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
import live.iotguru.widget.chart.line.ui.ChartLinePresenter;
import live.iotguru.widget.chart.line.ui.ChartLineSettingsView;
import live.iotguru.widget.chart.line.ui.ChartLineView;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerChartLineComponent implements ChartLineComponent {
  /**
   * This provider does not cache, and both Retrofit providers read from it. The network module may
   * therefore be asked for a client once for each Retrofit variant.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  /**
   * This Retrofit is separate from the plain one: it is built from the shared Gson and client and
   * backs the node and measurement services. The credential service uses the plain Retrofit.
   */
  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  /**
   * provideServiceProvider holds the credential service, provideServiceProvider2 the node service
   * and provideServiceProvider3 the measurement service.
   */
  public Provider<NodeService> provideServiceProvider2;

  public Provider<NodeRepository> provideRepositoryProvider;

  public Provider<MeasurementService> provideServiceProvider3;

  /**
   * Unlike the other modules, this one is kept as a field because view and settings ask it for a
   * Context on every call instead of going through a cached provider.
   */
  public final DashboardActivityModule dashboardActivityModule;

  private DaggerChartLineComponent(
      CredentialServiceModule credentialServiceModuleParam,
      DashboardActivityModule dashboardActivityModuleParam,
      NetworkModule networkModuleParam,
      NodeServiceModule nodeServiceModuleParam,
      MeasurementServiceModule measurementServiceModuleParam) {
    this.dashboardActivityModule = dashboardActivityModuleParam;

    initialize(
        credentialServiceModuleParam,
        dashboardActivityModuleParam,
        networkModuleParam,
        nodeServiceModuleParam,
        measurementServiceModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The arguments must follow the order of ChartLinePresenter's constructor: credential service,
   * node service, node repository, then measurement service. Each call returns a new presenter
   * over the same cached services.
   */
  private ChartLinePresenter getChartLinePresenter() {
    return new ChartLinePresenter(
        provideServiceProvider.get(),
        provideServiceProvider2.get(),
        provideRepositoryProvider.get(),
        provideServiceProvider3.get());
  }

  /**
   * The assignments follow dependency order: the client comes before both Retrofits, Gson before
   * the coroutine Retrofit, and each Retrofit before the services built on it.
   */
  private void initialize(
      final CredentialServiceModule credentialServiceModuleParam,
      final DashboardActivityModule dashboardActivityModuleParam,
      final NetworkModule networkModuleParam,
      final NodeServiceModule nodeServiceModuleParam,
      final MeasurementServiceModule measurementServiceModuleParam) {
    this.provideOkHttpClientProvider =
        NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    this.providePlainRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidePlainRetrofitFactory.create(
                networkModuleParam, provideOkHttpClientProvider));
    this.provideServiceProvider =
        SingleCheck.provider(
            CredentialServiceModule_ProvideServiceFactory.create(
                credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    // DoubleCheck locks on first access, so concurrent first calls still produce a single
    // coroutine Retrofit, which the node and measurement service providers share.
    this.provideCoroutineRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCoroutineRetrofitFactory.create(
                networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 =
        SingleCheck.provider(
            NodeServiceModule_ProvideServiceFactory.create(
                nodeServiceModuleParam, provideCoroutineRetrofitProvider));
    // The repository factory takes only the module, so unlike the services it does not depend on
    // either Retrofit.
    this.provideRepositoryProvider =
        SingleCheck.provider(
            NodeServiceModule_ProvideRepositoryFactory.create(nodeServiceModuleParam));
    this.provideServiceProvider3 =
        SingleCheck.provider(
            MeasurementServiceModule_ProvideServiceFactory.create(
                measurementServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  /**
   * The Context is fetched from the module on each call rather than cached. The presenter is new
   * each time, so a view and a settings view made by separate calls never share a presenter.
   */
  @Override
  public ChartLineView view() {
    return new ChartLineView(
        DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule),
        getChartLinePresenter());
  }

  @Override
  public ChartLineSettingsView settings() {
    return new ChartLineSettingsView(
        DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule),
        getChartLinePresenter());
  }

  @Override
  public void inject(ChartLineWidget factory) {}

  /**
   * Each setter null-checks and stores its module and returns the builder for chaining. A null
   * argument throws at once instead of at build time.
   */
  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public DashboardActivityModule dashboardActivityModule;

    public NetworkModule networkModule;

    public NodeServiceModule nodeServiceModule;

    public MeasurementServiceModule measurementServiceModule;

    private Builder() {}

    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModuleParam) {
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModuleParam);
      return this;
    }

    public Builder dashboardActivityModule(DashboardActivityModule dashboardActivityModuleParam) {
      this.dashboardActivityModule = Preconditions.checkNotNull(dashboardActivityModuleParam);
      return this;
    }

    public Builder networkModule(NetworkModule networkModuleParam) {
      this.networkModule = Preconditions.checkNotNull(networkModuleParam);
      return this;
    }

    public Builder nodeServiceModule(NodeServiceModule nodeServiceModuleParam) {
      this.nodeServiceModule = Preconditions.checkNotNull(nodeServiceModuleParam);
      return this;
    }

    public Builder measurementServiceModule(
        MeasurementServiceModule measurementServiceModuleParam) {
      this.measurementServiceModule = Preconditions.checkNotNull(measurementServiceModuleParam);
      return this;
    }

    /**
     * All five modules are checked before construction, and the first missing one throws an
     * IllegalStateException that names its class. A partly configured builder therefore never
     * yields a component.
     */
    public ChartLineComponent build() {
      Preconditions.checkBuilderRequirement(
          credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(
          dashboardActivityModule, DashboardActivityModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(nodeServiceModule, NodeServiceModule.class);
      Preconditions.checkBuilderRequirement(
          measurementServiceModule, MeasurementServiceModule.class);
      return new DaggerChartLineComponent(
          credentialServiceModule,
          dashboardActivityModule,
          networkModule,
          nodeServiceModule,
          measurementServiceModule);
    }
  }
}
