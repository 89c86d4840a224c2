/*
 * Creates a MeasurementFragment around a presenter. get draws a presenter from the held provider
 * on every call, so presenters are shared across fragments only if that provider caches.
 * newInstance builds a fragment directly from a presenter the caller already has.
 */
package live.iotguru.plugin.measurement.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasurementFragment_Factory implements Factory<MeasurementFragment> {
  public final Provider<MeasurementPresenter> presenterProvider;

  public MeasurementFragment_Factory(Provider<MeasurementPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MeasurementFragment get() {
    return newInstance(presenterProvider.get());
  }

  public static MeasurementFragment_Factory create(Provider<MeasurementPresenter> presenterProvider) {
    return new MeasurementFragment_Factory(presenterProvider);
  }

  public static MeasurementFragment newInstance(MeasurementPresenter presenter) {
    return new MeasurementFragment(presenter);
  }
}
