/*
 * Builds the device feature's object graph: a Builder collects four required modules, the
 * constructor wires providers once, and three methods assemble list, add and details fragments on
 * demand. An HTTP client feeds a plain Retrofit for the credential service and a Gson-configured
 * Retrofit for the device service. Retrofit, Gson and the router are cached behind DoubleCheck,
 * and the two services and the repository behind SingleCheck, so all three fragments share them.
 * Each fragment call builds a fresh presenter and a fresh fragment.
 */
package live.iotguru.plugin.device;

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
import live.iotguru.plugin.device.di.DeviceServiceModule;
import live.iotguru.plugin.device.di.DeviceServiceModule_ProvideRepositoryFactory;
import live.iotguru.plugin.device.di.DeviceServiceModule_ProvideServiceFactory;
import live.iotguru.plugin.device.network.DeviceRepository;
import live.iotguru.plugin.device.network.DeviceService;
import live.iotguru.plugin.device.ui.DeviceAddFragment;
import live.iotguru.plugin.device.ui.DeviceAddPresenter;
import live.iotguru.plugin.device.ui.DeviceDetailsFragment;
import live.iotguru.plugin.device.ui.DeviceDetailsPresenter;
import live.iotguru.plugin.device.ui.DeviceListFragment;
import live.iotguru.plugin.device.ui.DeviceListPresenter;
import live.iotguru.ui.fragment.Router;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDeviceComponent implements DeviceComponent {
  // Cached through DoubleCheck, so every fragment receives the same Router.
  public Provider<Router> provideRouterProvider;

  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  public Provider<Gson> provideGsonProvider;

  public Provider<Retrofit> provideCoroutineRetrofitProvider;

  public Provider<DeviceService> provideServiceProvider2;

  // Cached once per component, so the list, add and details fragments all receive one shared
  // repository.
  public Provider<DeviceRepository> provideRepositoryProvider;

  private DaggerDeviceComponent(CredentialServiceModule credentialServiceModuleParam,
      NetworkModule networkModuleParam, DeviceModule deviceModuleParam,
      DeviceServiceModule deviceServiceModuleParam) {

    initialize(credentialServiceModuleParam, networkModuleParam, deviceModuleParam, deviceServiceModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private DeviceListPresenter getDeviceListPresenter() {
    // All three presenter builders take the same pair of cached services; they differ only in the
    // presenter class they create.
    return new DeviceListPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  @SuppressWarnings("unchecked")
  private DeviceAddPresenter getDeviceAddPresenter() {
    return new DeviceAddPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  @SuppressWarnings("unchecked")
  private DeviceDetailsPresenter getDeviceDetailsPresenter() {
    return new DeviceDetailsPresenter(provideServiceProvider.get(), provideServiceProvider2.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CredentialServiceModule credentialServiceModuleParam,
      final NetworkModule networkModuleParam, final DeviceModule deviceModuleParam,
      final DeviceServiceModule deviceServiceModuleParam) {
    // Assignment order follows the dependencies, because create captures each provider field as it
    // stands. The OkHttp provider must exist before both Retrofit providers, Gson before the
    // coroutine Retrofit, and each Retrofit before the service built on it.
    this.provideOkHttpClientProvider = NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    this.providePlainRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidePlainRetrofitFactory.create(networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck memoizes without locking, so concurrent first calls could each build a service.
    // The DoubleCheck providers synchronize and build only once.
    this.provideServiceProvider = SingleCheck.provider(CredentialServiceModule_ProvideServiceFactory.create(credentialServiceModuleParam, providePlainRetrofitProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(networkModuleParam));
    this.provideCoroutineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCoroutineRetrofitFactory.create(networkModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideServiceProvider2 = SingleCheck.provider(DeviceServiceModule_ProvideServiceFactory.create(deviceServiceModuleParam, provideCoroutineRetrofitProvider));
    // The repository factory takes only the module, so it needs no network provider.
    this.provideRepositoryProvider = SingleCheck.provider(DeviceServiceModule_ProvideRepositoryFactory.create(deviceServiceModuleParam));
    // Assigned last although its field is declared first; no provider in initialize depends on it.
    this.provideRouterProvider = DoubleCheck.provider(DeviceModule_ProvideRouterFactory.create(deviceModuleParam));
  }

  @Override
  public void inject(DevicePlugin plugin) {
  }

  @Override
  public DeviceListFragment listFragment() {
    // Each call yields a new fragment and presenter, while the repository, router and services are
    // the cached shared instances.
    return new DeviceListFragment(getDeviceListPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public DeviceAddFragment addFragment() {
    return new DeviceAddFragment(getDeviceAddPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  @Override
  public DeviceDetailsFragment detailsFragment() {
    return new DeviceDetailsFragment(getDeviceDetailsPresenter(), provideRepositoryProvider.get(), provideRouterProvider.get());
  }

  public static final class Builder {
    public CredentialServiceModule credentialServiceModule;

    public NetworkModule networkModule;

    public DeviceModule deviceModule;

    public DeviceServiceModule deviceServiceModule;

    private Builder() {
    }

    /**
     * Each setter throws NullPointerException on null and returns the builder for chaining.
     * Calling a setter twice keeps the later module.
     */
    public Builder credentialServiceModule(CredentialServiceModule credentialServiceModule) {
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder deviceModule(DeviceModule deviceModule) {
      this.deviceModule = Preconditions.checkNotNull(deviceModule);
      return this;
    }

    public Builder deviceServiceModule(DeviceServiceModule deviceServiceModule) {
      this.deviceServiceModule = Preconditions.checkNotNull(deviceServiceModule);
      return this;
    }

    public DeviceComponent build() {
      // The checks run in this order, so when several modules are missing, the exception names the
      // credential module first. The setters already reject null, so only a module that was never
      // set fails here.
      Preconditions.checkBuilderRequirement(credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(deviceModule, DeviceModule.class);
      Preconditions.checkBuilderRequirement(deviceServiceModule, DeviceServiceModule.class);
      return new DaggerDeviceComponent(credentialServiceModule, networkModule, deviceModule, deviceServiceModule);
    }
  }
}
