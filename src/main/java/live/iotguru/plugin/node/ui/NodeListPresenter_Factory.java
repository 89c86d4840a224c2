/*
 * Builds the node list presenter from a credential service and a node service. get pulls one of
 * each from the stored providers and passes them to newInstance, which calls the constructor.
 */
package live.iotguru.plugin.node.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.node.network.NodeService;

public final class NodeListPresenter_Factory implements Factory<NodeListPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public NodeListPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
  }

  /**
   * Each call returns a new presenter. Whether the services are reused between presenters depends
   * on whether the providers passed to create cache their results.
   */
  @Override
  public NodeListPresenter get() {
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get());
  }

  public static NodeListPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider) {
    return new NodeListPresenter_Factory(credentialServiceProvider, nodeServiceProvider);
  }

  public static NodeListPresenter newInstance(CredentialService credentialService,
      NodeService nodeService) {
    return new NodeListPresenter(credentialService, nodeService);
  }
}
