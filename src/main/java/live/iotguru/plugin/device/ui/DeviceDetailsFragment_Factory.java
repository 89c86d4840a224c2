/*
 * Builds a DeviceDetailsFragment from a DeviceDetailsPresenter, a DeviceRepository and a Router.
 * The factory holds three providers set once through create or the constructor. get() resolves
 * them in argument order and passes them to newInstance, which simply invokes the fragment
 * constructor.
 */
package live.iotguru.plugin.device.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.plugin.device.network.DeviceRepository;
import live.iotguru.ui.fragment.Router;

public final class DeviceDetailsFragment_Factory implements Factory<DeviceDetailsFragment> {
  public final Provider<DeviceDetailsPresenter> presenterProvider;

  public final Provider<DeviceRepository> deviceRepositoryProvider;

  public final Provider<Router> routerProvider;

  public DeviceDetailsFragment_Factory(Provider<DeviceDetailsPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    this.presenterProvider = presenterProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public DeviceDetailsFragment get() {
    // Each call produces a new fragment with fresh provider results. Calling get() twice therefore
    // yields two fragments, which may or may not share the presenter, depending on how its
    // provider is scoped.
    return newInstance(presenterProvider.get(), deviceRepositoryProvider.get(), routerProvider.get());
  }

  public static DeviceDetailsFragment_Factory create(
      Provider<DeviceDetailsPresenter> presenterProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Router> routerProvider) {
    return new DeviceDetailsFragment_Factory(presenterProvider, deviceRepositoryProvider, routerProvider);
  }

  public static DeviceDetailsFragment newInstance(DeviceDetailsPresenter presenter,
      DeviceRepository deviceRepository, Router router) {
    // No validation happens here, so null arguments reach the fragment's constructor unchanged.
    return new DeviceDetailsFragment(presenter, deviceRepository, router);
  }
}
