/*
 * Wires a CredentialService into credential and dashboard presenters. The Builder collects a
 * NetworkModule, a CredentialServiceModule and a BaseView, and refuses to build until all three
 * are set. It passes them to initialize, which chains providers from an OkHttpClient to a plain
 * Retrofit and then to the CredentialService. Each inject call then takes that service and writes
 * it into the presenter through BasePresenter_MembersInjector. The providers are built once per
 * injector instance, so presenters injected by the same instance share the cached Retrofit and
 * service, while separate instances do not.
 */
package live.iotguru.ui;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import live.iotguru.credential.di.CredentialServiceModule;
import live.iotguru.credential.di.CredentialServiceModule_ProvideServiceFactory;
import live.iotguru.credential.di.CredentialSharedPreferencesModule;
import live.iotguru.credential.network.CredentialService;
import live.iotguru.credential.ui.CredentialPresenter;
import live.iotguru.dashboard.di.DashboardActivityModule;
import live.iotguru.dashboard.ui.DashboardPresenter;
import live.iotguru.di.NetworkModule;
import live.iotguru.di.NetworkModule_ProvideOkHttpClientFactory;
import live.iotguru.di.NetworkModule_ProvidePlainRetrofitFactory;
import live.iotguru.plugin.dashboard.di.DashboardServiceModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerPresenterInjector implements PresenterInjector {
  /**
   * This provider does not cache, so every get() asks NetworkModule for a client. Only the
   * Retrofit provider reads it, and that provider caches its own result.
   */
  public Provider<OkHttpClient> provideOkHttpClientProvider;

  public Provider<Retrofit> providePlainRetrofitProvider;

  public Provider<CredentialService> provideServiceProvider;

  private DaggerPresenterInjector(
      NetworkModule networkModuleParam,
      CredentialServiceModule credentialServiceModuleParam,
      BaseView baseViewParam) {

    initialize(networkModuleParam, credentialServiceModuleParam, baseViewParam);
  }

  public static PresenterInjector.Builder builder() {
    return new DaggerPresenterInjector.Builder();
  }

  /**
   * The order matters because each provider is built from the one assigned just before it.
   * Reordering these assignments would hand a still-null field to a factory.
   */
  private void initialize(
      final NetworkModule networkModuleParam,
      final CredentialServiceModule credentialServiceModuleParam,
      final BaseView baseViewParam) {
    this.provideOkHttpClientProvider =
        NetworkModule_ProvideOkHttpClientFactory.create(networkModuleParam);
    // DoubleCheck caches the first Retrofit under a lock, so even under concurrent calls the
    // client provider above is asked at most once through this path.
    this.providePlainRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidePlainRetrofitFactory.create(
                networkModuleParam, provideOkHttpClientProvider));
    // SingleCheck caches without locking. Two threads racing on the first get() may each build a
    // service, but after that the same instance is returned.
    this.provideServiceProvider =
        SingleCheck.provider(
            CredentialServiceModule_ProvideServiceFactory.create(
                credentialServiceModuleParam, providePlainRetrofitProvider));
  }

  @Override
  public void inject(CredentialPresenter presenter) {
    injectCredentialPresenter(presenter);
  }

  @Override
  public void inject(DashboardPresenter presenter) {
    injectDashboardPresenter(presenter);
  }

  /**
   * Both presenter types go through the same static setter because the credentialService field
   * lives on BasePresenter. The instance is returned with only that field changed.
   */
  private CredentialPresenter injectCredentialPresenter(CredentialPresenter instance) {
    BasePresenter_MembersInjector.injectCredentialService(instance, provideServiceProvider.get());
    return instance;
  }

  private DashboardPresenter injectDashboardPresenter(DashboardPresenter instance) {
    BasePresenter_MembersInjector.injectCredentialService(instance, provideServiceProvider.get());
    return instance;
  }

  /**
   * Each setter null-checks its argument before storing it, so a null throws at once rather than
   * at build time.
   */
  public static final class Builder implements PresenterInjector.Builder {
    public NetworkModule networkModule;

    public CredentialServiceModule credentialServiceModule;

    public BaseView baseView;

    private Builder() {}

    @Override
    public DaggerPresenterInjector.Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Deprecated
    @Override
    public DaggerPresenterInjector.Builder dashboardActivityModule(
        DashboardActivityModule dashboardActivityModule) {
      Preconditions.checkNotNull(dashboardActivityModule);
      return this;
    }

    @Deprecated
    @Override
    public DaggerPresenterInjector.Builder credentialSharedPreferencesModule(
        CredentialSharedPreferencesModule credentialSharedPreferencesModule) {
      Preconditions.checkNotNull(credentialSharedPreferencesModule);
      return this;
    }

    @Override
    public DaggerPresenterInjector.Builder credentialServiceModule(
        CredentialServiceModule credentialServiceModuleParam) {
      this.credentialServiceModule = Preconditions.checkNotNull(credentialServiceModuleParam);
      return this;
    }

    @Deprecated
    @Override
    public DaggerPresenterInjector.Builder dashboardServiceModule(
        DashboardServiceModule dashboardServiceModule) {
      Preconditions.checkNotNull(dashboardServiceModule);
      return this;
    }

    @Override
    public DaggerPresenterInjector.Builder baseView(BaseView view) {
      this.baseView = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PresenterInjector build() {
      // A missing module or view fails here with an IllegalStateException that names its class,
      // before any provider is created.
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(
          credentialServiceModule, CredentialServiceModule.class);
      Preconditions.checkBuilderRequirement(baseView, BaseView.class);
      return new DaggerPresenterInjector(networkModule, credentialServiceModule, baseView);
    }
  }
}
