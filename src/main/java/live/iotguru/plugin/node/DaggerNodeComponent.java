/*
 * Assembles the objects behind the node screens. A Builder collects five modules, and build checks
 * that each one was supplied. The private constructor then runs initialize, which chains provider
 * factories so that the HTTP client feeds two Retrofit instances, those feed the credential, node
 * and field services, and the node module supplies the router. Each of the four fragment accessors
 * returns a new fragment and a new presenter on every call. The Retrofit instances, Gson, router,
 * repository and services sit behind memoizing providers and are reused across calls.
 */
package live.iotguru.plugin.node;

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
import live.iotguru.plugin.field.di.FieldServiceModule;
import live.iotguru.plugin.field.di.FieldServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.field.network.FieldService;
import live.iotguru.plugin.node.di.NodeServiceModule;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideRepositoryFactory;
import live.iotguru.plugin.node.di.NodeServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;
import live.iotguru.plugin.node.ui.NodeAddFieldFragment;
import live.iotguru.plugin.node.ui.NodeAddFieldPresenter;
import live.iotguru.plugin.node.ui.NodeAddFragment;
import live.iotguru.plugin.node.ui.NodeAddPresenter;
import live.iotguru.plugin.node.ui.NodeDetailsFragment;
import live.iotguru.plugin.node.ui.NodeDetailsPresenter;
import live.iotguru.plugin.node.ui.NodeListFragment;
import live.iotguru.plugin.node.ui.NodeListPresenter;
import live.iotguru.ui.fragment.Router;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNodeComponent implements NodeComponent {
  /**
   * This provider is not wrapped in a caching provider, so every get asks the network module's
   * factory again. Each of the two Retrofit providers requests a client separately when it first
   * builds.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  /**
   * The credential service is built from the plain Retrofit and is handed to all four presenters.
   */
  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  /**
   * The node service is built from the coroutine Retrofit and used by the add, details and list
   * presenters. The numeric suffix only keeps it apart from the credential service provider above.
   */
  public Provider<NodeService> provideServiceProvider2;

  public Provider<NodeRepository> provideRepositoryProvider;

  public Provider<Router> provideRouterProvider;

  /**
   * The field service is built from the coroutine Retrofit and used only by the add-field
   * presenter.
   */
  public Provider<FieldService> provideServiceProvider3;

  private DaggerNodeComponent(CredentialServiceModule credentialServiceModuleParam,
      NetworkModule networkModuleParam, FieldServiceModule fieldServiceModuleParam,
      NodeModule nodeModuleParam, NodeServiceModule nodeServiceModuleParam) {
    // Every provider field is assigned before the instance leaves build, so the accessors never
    // see an unset provider.
    initialize(credentialServiceModuleParam, networkModuleParam, fieldServiceModuleParam,
        nodeModuleParam, nodeServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Presenters are not cached, so each call builds a new one. The services passed in come from
   * memoizing providers and are the same objects on later calls.
   */
  private NodeAddPresenter getNodeAddPresenter() {
    return new NodeAddPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  private NodeAddFieldPresenter getNodeAddFieldPresenter() {
    return new NodeAddFieldPresenter(provideServiceProvider.get(), provideServiceProvider3.get());
  }

  private NodeDetailsPresenter getNodeDetailsPresenter() {
    return new NodeDetailsPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  private NodeListPresenter getNodeListPresenter() {
    return new NodeListPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  /**
   * Each provider is created only after the providers it takes as arguments, because create stores
   * the reference that exists at that moment. Moving the plain Retrofit assignment above the
   * OkHttp one, for example, would give the Retrofit factory a null client provider, and the first
   * get would fail.
   */
  private void initialize(final CredentialServiceModule credentialServiceModuleParam,
      final NetworkModule networkModuleParam, final FieldServiceModule fieldServiceModuleParam,
      final NodeModule nodeModuleParam, final NodeServiceModule nodeServiceModuleParam) {
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck uses locking, so one Retrofit is built for the life of this component even under
    // concurrent first access.
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck caches the first result without locking, so concurrent first calls may each
    // build a service. Afterwards the cached one is returned.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    // The coroutine Retrofit takes both Gson and the client. It is shared by the node and field
    // services.
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(NodeServiceModule_ProvideServiceFactory.create(nodeServiceModuleParam, provideCoroutineRetrofitProvider));
    // The repository is built once and passed to all four fragments, so any state it holds is
    // shared between these screens.
    this.provideRepositoryProvider = SingleCheck.provider(NodeServiceModule_ProvideRepositoryFactory.create(nodeServiceModuleParam));
    // The same router reaches every fragment this component creates.
    this.provideRouterProvider = DoubleCheck.provider(NodeModule_ProvideRouterFactory.create(nodeModuleParam));
    this.provideServiceProvider3 = SingleCheck.provider(FieldServiceModule_ProvideServiceFactory.create(fieldServiceModuleParam, provideCoroutineRetrofitProvider));
  }

  @Override
  public NodeAddFragment addFragment() {
    // Java evaluates arguments left to right. On first use the presenter, and through it the
    // services, Retrofit and client, is therefore built before the repository and router.
    return new NodeAddFragment(getNodeAddPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public NodeAddFieldFragment addFieldFragment() {
    return new NodeAddFieldFragment(getNodeAddFieldPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public NodeDetailsFragment detailsFragment() {
    return new NodeDetailsFragment(getNodeDetailsPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public NodeListFragment listFragment() {
    return new NodeListFragment(getNodeListPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public void inject(NodePlugin nodePlugin) {
  }

  /**
   * The setters return the builder for chaining. Calling a setter again replaces the module set
   * earlier.
   */
  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public NetworkModule networkModule;

    public FieldServiceModule fieldServiceModule;

    public NodeModule nodeModule;

    public NodeServiceModule nodeServiceModule;

    private Builder() {
    }

    /**
     * A null module is rejected with a NullPointerException, so no field can be set back to null
     * here.
     */
    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder fieldServiceModule(FieldServiceModule fieldServiceModule) {
      this.fieldServiceModule = Preconditions.checkNotNull(fieldServiceModule);
      return this;
    }

    public Builder nodeModule(NodeModule nodeModule) {
      this.nodeModule = Preconditions.checkNotNull(nodeModule);
      return this;
    }

    public Builder nodeServiceModule(NodeServiceModule nodeServiceModule) {
      this.nodeServiceModule = Preconditions.checkNotNull(nodeServiceModule);
      return this;
    }

    /**
     * Each unset module raises an IllegalStateException naming its class. The checks run in this
     * order, so only the first missing module is reported.
     */
    public NodeComponent build() {
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(fieldServiceModule, FieldServiceModule.class);
      Preconditions.checkBuilderRequirement(nodeModule, NodeModule.class);
      Preconditions.checkBuilderRequirement(nodeServiceModule, NodeServiceModule.class);
      return new DaggerNodeComponent(credentialServiceModule, networkModule, fieldServiceModule, nodeModule, nodeServiceModule);
    }
  }
}
