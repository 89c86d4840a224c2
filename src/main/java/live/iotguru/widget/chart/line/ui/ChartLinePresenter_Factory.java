/*
 * Builds ChartLinePresenter objects for Dagger from four providers: credential service, node
 * service, node repository and measurement service. get() pulls one value from each provider and
 * passes them to newInstance, which calls the presenter constructor. create is the static entry
 * point a component uses to wire the providers in.
 */
package live.iotguru.widget.chart.line.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.measurement.network.MeasurementService;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;

public final class ChartLinePresenter_Factory implements Factory<ChartLinePresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public final Provider<MeasurementService> measurementServiceProvider;

  public ChartLinePresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
    this.measurementServiceProvider = measurementServiceProvider;
  }

  @Override
  public ChartLinePresenter get() {
    // Every call asks each provider afresh and returns a new presenter. Whether two presenters
    // share a service depends on how that service's provider was scoped, since this factory caches
    // nothing.
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get(), nodeRepositoryProvider.get(), measurementServiceProvider.get());
  }

  public static ChartLinePresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    return new ChartLinePresenter_Factory(credentialServiceProvider, nodeServiceProvider, nodeRepositoryProvider, measurementServiceProvider);
  }

  /**
   * Static, so a component can construct the presenter directly from already resolved dependencies
   * without building a factory instance.
   */
  public static ChartLinePresenter newInstance(CredentialService credentialService,
      NodeService nodeService, NodeRepository nodeRepository,
      MeasurementService measurementService) {
    return new ChartLinePresenter(credentialService, nodeService, nodeRepository, measurementService);
  }
}
