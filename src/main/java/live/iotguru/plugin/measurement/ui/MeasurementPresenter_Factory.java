/*
 * Builds a MeasurementPresenter from a CredentialService and a MeasurementService. get draws both
 * services from their providers on every call and passes them through newInstance, so each
 * presenter is new while the services may be shared, depending on the providers.
 * DaggerMeasurementComponent builds the same presenter directly from its own cached providers.
 */
package live.iotguru.plugin.measurement.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.measurement.network.MeasurementService;

public final class MeasurementPresenter_Factory implements Factory<MeasurementPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<MeasurementService> measurementServiceProvider;

  public MeasurementPresenter_Factory(
      Provider<CredentialService> credentialServiceProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.measurementServiceProvider = measurementServiceProvider;
  }

  @Override
  public MeasurementPresenter get() {
    // The credential service is fetched first, matching the constructor's argument order; if
    // either provider throws, no presenter is built.
    return newInstance(credentialServiceProvider.get(), measurementServiceProvider.get());
  }

  public static MeasurementPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    return new MeasurementPresenter_Factory(credentialServiceProvider, measurementServiceProvider);
  }

  public static MeasurementPresenter newInstance(
      CredentialService credentialService, MeasurementService measurementService) {
    return new MeasurementPresenter(credentialService, measurementService);
  }
}
