/*
 * Builds a DeviceDetailsPresenter from a CredentialService and a DeviceService. The two providers
 * are stored at construction, and get() resolves both before passing them to the static
 * newInstance. Callers that already hold the services can use newInstance directly.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.device.network.DeviceService;

public final class DeviceDetailsPresenter_Factory implements Factory<DeviceDetailsPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<DeviceService> deviceServiceProvider;

  public DeviceDetailsPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
  }

  @Override
  public DeviceDetailsPresenter get() {
    // The credential service is resolved before the device service. Nothing is remembered between
    // calls, so every get() returns a new presenter.
    return newInstance(credentialServiceProvider.get(), deviceServiceProvider.get());
  }

  public static DeviceDetailsPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    return new DeviceDetailsPresenter_Factory(credentialServiceProvider, deviceServiceProvider);
  }

  public static DeviceDetailsPresenter newInstance(CredentialService credentialService,
      DeviceService deviceService) {
    return new DeviceDetailsPresenter(credentialService, deviceService);
  }
}
