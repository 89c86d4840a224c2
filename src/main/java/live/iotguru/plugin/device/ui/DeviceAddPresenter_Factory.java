/*
 * Builds a DeviceAddPresenter from a CredentialService and a DeviceService. get() resolves both
 * providers and passes the results to newInstance, which calls the presenter's constructor. create
 * is the static entry point that wraps the providers.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.device.network.DeviceService;

public final class DeviceAddPresenter_Factory implements Factory<DeviceAddPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<DeviceService> deviceServiceProvider;

  public DeviceAddPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.deviceServiceProvider = deviceServiceProvider;
  }

  @Override
  public DeviceAddPresenter get() {
    // Both providers are resolved again on every call and a new presenter is returned. Any sharing
    // of services therefore comes from the providers, not from this class.
    return newInstance(credentialServiceProvider.get(), deviceServiceProvider.get());
  }

  public static DeviceAddPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<DeviceService> deviceServiceProvider) {
    return new DeviceAddPresenter_Factory(credentialServiceProvider, deviceServiceProvider);
  }

  public static DeviceAddPresenter newInstance(CredentialService credentialService,
      DeviceService deviceService) {
    return new DeviceAddPresenter(credentialService, deviceService);
  }
}
