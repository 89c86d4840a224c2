/*
 * Wires the slider widget's object graph from five modules: credential, dashboard activity,
 * network, node and MQTT. The constructor stores the dashboard module and runs initialize, which
 * chains providers so that one OkHttp client feeds two Retrofit instances. Those Retrofit
 * instances in turn feed the credential, node and MQTT services. view() and settings() each build
 * a new CommonSliderPresenter from those providers and pair it with a Context taken from the
 * dashboard module. The Builder requires all five modules before build().
 */
package live.iotguru.widget.common.slider;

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
import live.iotguru.widget.common.slider.ui.CommonSliderPresenter;
import live.iotguru.widget.common.slider.ui.CommonSliderSettingsView;
import live.iotguru.widget.common.slider.ui.CommonSliderView;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerCommonSliderComponent implements CommonSliderComponent {
  /**
   * Unscoped, so each get() calls the NetworkModule method again. Both Retrofit providers below
   * are DoubleCheck-cached, so each of them asks this provider only once.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * A Retrofit built from the OkHttp client alone and cached per component. Its only consumer here
   * is the credential service.
   */
  public Provider<Retrofit> providePlainRetrofitProvider;

  /**
   * The credential service. The suffixes 2 and 3 on the later fields mark the node and MQTT
   * services, which share this field name.
   */
  public Provider<CredentialService> provideServiceProvider;

  /**
   * Gson, cached once per component and consumed only by the coroutine Retrofit.
   */
  public Provider<Gson> provideGsonProvider;

  /**
   * A Retrofit built from Gson and the OkHttp client. The node service and the MQTT service both
   * receive this same instance.
   */
  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  public Provider<NodeService> provideServiceProvider2;

  /**
   * The node repository is created from NodeServiceModule alone and has no network dependency
   * here.
   */
  public Provider<NodeRepository> provideRepositoryProvider;

  public Provider<MqttService> provideServiceProvider3;

  /**
   * Kept as a field because view() and settings() read the Context from it on every call. The
   * other modules are needed only during initialize.
   */
  public final DashboardActivityModule dashboardActivityModule;

  private DaggerCommonSliderComponent(CredentialServiceModule credentialServiceModuleParam,
      DashboardActivityModule dashboardActivityModuleParam, NetworkModule networkModuleParam,
      NodeServiceModule nodeServiceModuleParam, MqttServiceModule mqttServiceModuleParam) {
    this.dashboardActivityModule = dashboardActivityModuleParam;
    // Runs inside the constructor so that every provider field is assigned before view(),
    // settings() or getCommonSliderPresenter can be reached.
    initialize(credentialServiceModuleParam, dashboardActivityModuleParam, networkModuleParam, nodeServiceModuleParam, mqttServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call creates a new presenter, but its four arguments come from SingleCheck providers. Two
   * presenters from one component therefore receive the same service instances.
   */
  private CommonSliderPresenter getCommonSliderPresenter() {
    return new CommonSliderPresenter(provideServiceProvider.get(), provideServiceProvider2.get(), provideRepositoryProvider.get(), provideServiceProvider3.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(CredentialServiceModule credentialServiceModuleParam,
      final DashboardActivityModule dashboardActivityModuleParam,
      final NetworkModule networkModuleParam, final NodeServiceModule nodeServiceModuleParam,
      MqttServiceModule mqttServiceModuleParam) {
    // Order matters here: each provider is built from ones assigned above it. Moving a line up
    // would hand a still-null field to a factory's create method.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck locks so that this Retrofit is created at most once per component, even when
    // accessed from several threads.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck memoizes the service after its first creation, but without the locking that
    // DoubleCheck uses.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    // This provider depends on both Gson and the OkHttp client, which is why both are assigned
    // before it.
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(NodeServiceModule_ProvideServiceFactory.create(nodeServiceModuleParam, provideCoroutineRetrofitProvider));
    this.provideRepositoryProvider = SingleCheck.provider(NodeServiceModule_ProvideRepositoryFactory.create(nodeServiceModuleParam));
    // The node and MQTT services are handed the same cached coroutine Retrofit.
    this.provideServiceProvider3 = SingleCheck.provider(MqttServiceModule_ProvideServiceFactory.create(mqttServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public CommonSliderView view() {
    // The Context comes from the dashboard module on each call, and the presenter is built new for
    // this view.
    return new CommonSliderView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getCommonSliderPresenter());
  }

  @Override
  public CommonSliderSettingsView settings() {
    // The settings view gets its own new presenter rather than the one given to a
    // CommonSliderView, though both share the component's cached services.
    return new CommonSliderSettingsView(DashboardActivityModule_ProvideContextFactory.provideContext(dashboardActivityModule), getCommonSliderPresenter());
  }

  /**
   * Accepts the widget but sets nothing on it, because no members are injected into
   * CommonSliderWidget.
   */
  @Override
  public void inject(CommonSliderWidget widget) {
  }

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

    /**
     * All five modules must be set. A missing one throws IllegalStateException naming its class,
     * and the checks run in the order listed below.
     */
    public CommonSliderComponent build() {
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      // The same requirement as the other checks, written out inline. The message is built from
      // the module's canonical class name plus " must be set".
      if (dashboardActivityModule == null) {
        throw new IllegalStateException(DashboardActivityModule.class.getCanonicalName() + " must be set");
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(nodeServiceModule, NodeServiceModule.class);
      Preconditions.checkBuilderRequirement(mqttServiceModule, MqttServiceModule.class);
      // Arguments follow the constructor's parameter order, which differs from the order of the
      // checks above.
      return new DaggerCommonSliderComponent(credentialServiceModule, dashboardActivityModule, networkModule, nodeServiceModule, mqttServiceModule);
    }
  }
}
