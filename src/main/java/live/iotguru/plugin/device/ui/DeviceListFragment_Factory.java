/*
 * Builds a DeviceListFragment by resolving a DeviceListPresenter, a DeviceRepository and a Router
 * provider and passing the results to the fragment constructor through newInstance. create and the
 * public constructor only store the providers. No provider is touched until get() runs, so
 * construction order among the dependencies does not matter here.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.plugin.device.network.DeviceRepository;
import live.iotguru.ui.fragment.Router;

public final class DeviceListFragment_Factory implements Factory<DeviceListFragment> {
  public final Provider<DeviceListPresenter> presenterProvider;

  public final Provider<DeviceRepository> deviceRepositoryProvider;

  public final Provider<Router> routerProvider;

  public DeviceListFragment_Factory(Provider<DeviceListPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    this.presenterProvider = presenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public DeviceListFragment get() {
    // A new fragment is returned on each call, and the providers are resolved presenter first,
    // then repository, then router.
    return newInstance(presenterProvider.get(), deviceRepositoryProvider.get(), routerProvider.get());
  }

  public static DeviceListFragment_Factory create(
      Provider<DeviceListPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    return new DeviceListFragment_Factory(presenterProvider, deviceRepositoryProvider, routerProvider);
  }

  public static DeviceListFragment newInstance(DeviceListPresenter presenter,
      DeviceRepository deviceRepository, Router router) {
    // This is a plain constructor call, so the fragment's own constructor decides how null
    // arguments are handled.
    return new DeviceListFragment(presenter, deviceRepository, router);
  }
}
