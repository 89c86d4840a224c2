/*
 * Builds a DashboardPresenter from a credential service and a dashboard service, drawing both from
 * providers on each get, so every call returns a new presenter. The static newInstance lets
 * callers that already hold both services build one directly.
 */
package live.iotguru.plugin.dashboard.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.dashboard.network.DashboardService;

@SuppressWarnings({
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<DashboardService> dashboardServiceProvider;

  public DashboardPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<DashboardService> dashboardServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.dashboardServiceProvider = dashboardServiceProvider;
  }

  @Override
  public DashboardPresenter get() {
    // The credential service is fetched first, then the dashboard service. Whether these are
    // shared instances depends on the providers given to create.
    return newInstance(credentialServiceProvider.get(), dashboardServiceProvider.get());
  }

  public static DashboardPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<DashboardService> dashboardServiceProvider) {
    return new DashboardPresenter_Factory(credentialServiceProvider, dashboardServiceProvider);
  }

  public static DashboardPresenter newInstance(CredentialService credentialService,
      DashboardService dashboardService) {
    return new DashboardPresenter(credentialService, dashboardService);
  }
}
