/*
 * Builds the add-node fragment from a presenter, a node repository and a router, each taken from
 * its own provider. get pulls all three and passes them to newInstance, which calls the
 * constructor.
 */
package live.iotguru.plugin.node.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.iotguru.plugin.node.network.NodeRepository;
import live.iotguru.ui.fragment.Router;

public final class NodeAddFragment_Factory implements Factory<NodeAddFragment> {
  public final Provider<NodeAddPresenter> presenterProvider;

  public final Provider<NodeRepository> nodeRepositoryProvider;

  public final Provider<Router> routerProvider;

  public NodeAddFragment_Factory(Provider<NodeAddPresenter> presenterProvider,
      Provider<NodeRepository> nodeRepositoryProvider, Provider<Router> routerProvider) {
    this.presenterProvider = presenterProvider;
    this.nodeRepositoryProvider = nodeRepositoryProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public NodeAddFragment get() {
    // Arguments are fetched left to right on each call, so a new presenter is requested every
    // time. Whether repository and router are shared depends on the providers passed in.
    return newInstance(presenterProvider.get(), nodeRepositoryProvider.get(), routerProvider.get());
  }

  public static NodeAddFragment_Factory create(Provider<NodeAddPresenter> presenterProvider,
      Provider<NodeRepository> nodeRepositoryProvider, Provider<Router> routerProvider) {
    return new NodeAddFragment_Factory(presenterProvider, nodeRepositoryProvider, routerProvider);
  }

  /**
   * Calls the constructor directly and checks none of its arguments for null.
   */
  public static NodeAddFragment newInstance(NodeAddPresenter presenter,
      NodeRepository nodeRepository, Router router) {
    return new NodeAddFragment(presenter, nodeRepository, router);
  }
}
