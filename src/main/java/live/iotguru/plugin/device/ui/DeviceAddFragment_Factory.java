/*
 * Builds a DeviceAddFragment from a presenter, a DeviceRepository and a Router, each taken from
 * its own provider. The static create stores the three providers in a new factory. get() resolves
 * them and hands the results to newInstance. Code that already holds the three objects can call
 * newInstance directly, without going through providers.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.plugin.device.network.DeviceRepository;
import live.iotguru.ui.fragment.Router;

public final class DeviceAddFragment_Factory implements Factory<DeviceAddFragment> {
  public final Provider<DeviceAddPresenter> presenterProvider;

  public final Provider<DeviceRepository> deviceRepositoryProvider;

  public final Provider<Router> routerProvider;

  public DeviceAddFragment_Factory(Provider<DeviceAddPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    this.presenterProvider = presenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public DeviceAddFragment get() {
    // The providers are resolved in constructor-argument order, presenter first. Each call yields
    // a new fragment, because this factory keeps no instance.
    return newInstance(presenterProvider.get(), deviceRepositoryProvider.get(), routerProvider.get());
  }

  public static DeviceAddFragment_Factory create(
      Provider<DeviceAddPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    return new DeviceAddFragment_Factory(presenterProvider, deviceRepositoryProvider, routerProvider);
  }

  public static DeviceAddFragment newInstance(DeviceAddPresenter presenter,
      DeviceRepository deviceRepository, Router router) {
    // This is a plain constructor call. Any check on the arguments, including null, is left to the
    // fragment's constructor.
    return new DeviceAddFragment(presenter, deviceRepository, router);
  }
}
