/*
 * Wires the dependency graph for the MQTT on/off widget. A Builder collects five modules, and
 * build() throws unless all five were set. The constructor keeps the dashboard module and runs
 * initialize(), which chains providers from the OkHttp client to two Retrofit instances and then
 * to the credential, node and MQTT services. view() and settings() each build a new presenter from
 * those providers and pair it with a Context from the dashboard module. The provider fields are
 * filled once during construction and shared by every later call.
 */
package live.iotguru.widget.mqtt.onoff;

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
import live.iotguru.network.MqttService;
import live.iotguru.network.di.MqttServiceModule;
import live.iotguru.network.di.MqttServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.node.di.NodeServiceModule;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideRepositoryFactory;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffPresenter;
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffSettingsView;
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffView;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerMqttOnOffComponent implements MqttOnOffComponent {
  /**
   * Kept as a field because view() and settings() ask it for a Context on every call, while the
   * other modules are used only inside initialize().
   */
  public final DashboardActivityModule dashboardActivityModule;

  /**
   * Not cached, so each get() asks the network module for a client; both Retrofit providers call
   * it, but because they are DoubleCheck-cached each builds its Retrofit with one client only.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  /**
   * The numbered suffixes tell apart three providers whose factories all come from a
   * provideService method: no suffix is credential, 2 is node, 3 is MQTT.
   */
  public Provider<NodeService> provideServiceProvider2;

  public Provider<NodeRepository> provideRepositoryProvider;

  public Provider<MqttService> provideServiceProvider3;

  private DaggerMqttOnOffComponent(CredentialServiceModule credentialServiceModuleParam,
      DashboardActivityModule dashboardActivityModuleParam,
      NetworkModule networkModuleParam, NodeServiceModule nodeServiceModuleParam,
      MqttServiceModule mqttServiceModuleParam) {
    this.dashboardActivityModule = dashboardActivityModuleParam;
    initialize(credentialServiceModuleParam, dashboardActivityModuleParam, networkModuleParam, nodeServiceModuleParam, mqttServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call makes a new presenter, but its four services come from caching providers, so every
   * presenter from this component shares the same service instances.
   */
  private MqttOnOffPresenter getMqttOnOffPresenter() {
    return new MqttOnOffPresenter(provideServiceProvider.get(), provideServiceProvider2.get(), provideRepositoryProvider.get(), provideServiceProvider3.get());
  }

  /**
   * Order matters: each provider is assigned before the line that passes it to a later factory,
   * because a factory captures the field's value when created and would otherwise receive null;
   * for example, the OkHttp provider must exist before either Retrofit provider.
   */
  private void initialize(final CredentialServiceModule credentialServiceModuleParam,
      final DashboardActivityModule dashboardActivityModuleParam,
      final NetworkModule networkModuleParam, final NodeServiceModule nodeServiceModuleParam,
      final MqttServiceModule mqttServiceModuleParam) {
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck caches the first result under a lock; SingleCheck, used for the services below,
    // also caches but may run its factory more than once when called concurrently.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(NodeServiceModule_ProvideServiceFactory.create(nodeServiceModuleParam, provideCoroutineRetrofitProvider));
    // The repository factory takes only the module, so the repository depends on no network
    // provider.
    this.provideRepositoryProvider = SingleCheck.provider(NodeServiceModule_ProvideRepositoryFactory.create(nodeServiceModuleParam));
    this.provideServiceProvider3 = SingleCheck.provider(MqttServiceModule_ProvideServiceFactory.create(mqttServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public void inject(MqttOnOffWidget obj) {
  }

  @Override
  public MqttOnOffView view() {
    // The Context comes straight from the module method on each call rather than through a cached
    // provider.
    return new MqttOnOffView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getMqttOnOffPresenter());
  }

  @Override
  public MqttOnOffSettingsView settings() {
    // Gets its own presenter, separate from any made by view(), though both wrap the same service
    // instances.
    return new MqttOnOffSettingsView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getMqttOnOffPresenter());
  }

  /**
   * Each setter rejects null at once, and build() rejects any module that was never set, naming
   * its class.
   */
  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public DashboardActivityModule dashboardActivityModule;

    public NetworkModule networkModule;

    public NodeServiceModule nodeServiceModule;

    public MqttServiceModule mqttServiceModule;

    private Builder() {
    }

    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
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

    public Builder mqttServiceModule(MqttServiceModule mqttServiceModule) {
      this.mqttServiceModule = Preconditions.checkNotNull(mqttServiceModule);
      return this;
    }

    public MqttOnOffComponent build() {
      // Checked in constructor parameter order; the first missing module stops the build with an
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(dashboardActivityModule, DashboardActivityModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(nodeServiceModule, NodeServiceModule.class);
      Preconditions.checkBuilderRequirement(mqttServiceModule, MqttServiceModule.class);
      // The modules are handed over once, so reassigning the builder's fields afterwards does not
      // affect this component.
      return new DaggerMqttOnOffComponent(credentialServiceModule, dashboardActivityModule, networkModule, nodeServiceModule, mqttServiceModule);
    }
  }
}
