/*
 * Builds a DeviceListPresenter from a CredentialService and a DeviceService. get() resolves both
 * providers and forwards the results to the static newInstance, which calls the presenter's
 * constructor. The factory stores only the providers, never a presenter.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.device.network.DeviceService;

public final class DeviceListPresenter_Factory implements Factory<DeviceListPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<DeviceService> deviceServiceProvider;

  public DeviceListPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
  }

  @Override
  public DeviceListPresenter get() {
    // Every call resolves both providers again and returns a separate presenter. Reusing a
    // presenter would need a scoped provider around this factory.
    return newInstance(credentialServiceProvider.get(), deviceServiceProvider.get());
  }

  public static DeviceListPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    return new DeviceListPresenter_Factory(credentialServiceProvider, deviceServiceProvider);
  }

  public static DeviceListPresenter newInstance(CredentialService credentialService,
      DeviceService deviceService) {
    return new DeviceListPresenter(credentialService, deviceService);
  }
}
