/*
 * Builds DisplayValuePresenter instances from four providers: credential service, node service,
 * node repository and measurement service. The constructor only stores the providers. Each get()
 * pulls one value from every provider at call time and hands them to newInstance. newInstance is
 * the single place that calls the presenter constructor, so a change to that constructor's
 * parameters must be matched there and in the provider list.
 */
package live.iotguru.widget.display.value.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.measurement.network.MeasurementService;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;

public final class DisplayValuePresenter_Factory implements Factory<DisplayValuePresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public final Provider<MeasurementService> measurementServiceProvider;

  public DisplayValuePresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider, Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
    this.measurementServiceProvider = measurementServiceProvider;
  }

  @Override
  public DisplayValuePresenter get() {
    // Every call asks each provider again, so whether presenters share service instances depends
    // on how those providers are scoped; the arguments follow newInstance's parameter order.
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get(), nodeRepositoryProvider.get(), measurementServiceProvider.get());
  }

  public static DisplayValuePresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider, Provider<NodeRepository> nodeRepositoryProvider,
      Provider<MeasurementService> measurementServiceProvider) {
    return new DisplayValuePresenter_Factory(credentialServiceProvider, nodeServiceProvider, nodeRepositoryProvider, measurementServiceProvider);
  }

  /**
   * Takes the services directly, so callers that already hold instances need no Provider wrappers.
   */
  public static DisplayValuePresenter newInstance(CredentialService credentialService,
      NodeService nodeService, NodeRepository nodeRepository,
      MeasurementService measurementService) {
    return new DisplayValuePresenter(credentialService, nodeService, nodeRepository, measurementService);
  }
}
