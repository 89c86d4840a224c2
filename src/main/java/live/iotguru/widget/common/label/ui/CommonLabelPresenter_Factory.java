/*
 * Creates CommonLabelPresenter objects for Dagger from providers of the credential service, node
 * service and node repository. Unlike the chart presenter, it takes no measurement service. get()
 * resolves the three providers and calls newInstance, which invokes the presenter constructor.
 */
package live.iotguru.widget.common.label.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.credential.network.CredentialService;
import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.plugin.node.network.NodeService;

public final class CommonLabelPresenter_Factory implements Factory<CommonLabelPresenter> {
  public final Provider<CredentialService> credentialServiceProvider;

  public final Provider<NodeService> nodeServiceProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public CommonLabelPresenter_Factory(Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider) {
    this.credentialServiceProvider = credentialServiceProvider;
    this.nodeServiceProvider = nodeServiceProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
  }

  @Override
  public CommonLabelPresenter get() {
    // The providers are read in constructor-argument order on every call, so a fresh presenter
    // results each time. Whether presenters share service instances depends on how each provider
    // is scoped.
    return newInstance(credentialServiceProvider.get(), nodeServiceProvider.get(), nodeRepositoryProvider.get());
  }

  public static CommonLabelPresenter_Factory create(
      Provider<CredentialService> credentialServiceProvider,
      Provider<NodeService> nodeServiceProvider,
      Provider<NodeRepository> nodeRepositoryProvider) {
    return new CommonLabelPresenter_Factory(credentialServiceProvider, nodeServiceProvider, nodeRepositoryProvider);
  }

  /**
   * Static helper that builds the presenter straight from resolved dependencies, bypassing the
   * providers.
   */
  public static CommonLabelPresenter newInstance(CredentialService credentialService,
      NodeService nodeService, NodeRepository nodeRepository) {
    return new CommonLabelPresenter(credentialService, nodeService, nodeRepository);
  }
}
