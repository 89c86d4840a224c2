/*
 * Supplies the node repository by calling the module's provideRepository through the static
 * helper. A null result becomes a NullPointerException.
 */
package live.iotguru.plugin.node.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.plugin.node.network.NodeRepository;

public final class NodeServiceModule_ProvideRepositoryFactory implements Factory<NodeRepository> {
  public final NodeServiceModule module;

  public NodeServiceModule_ProvideRepositoryFactory(NodeServiceModule module) {
    this.module = module;
  }

  @Override
  public NodeRepository get() {
    return provideRepository(module);
  }

  /**
   * No work happens at creation. The module is first called when get runs, and again on every
   * later get unless a caching provider wraps this factory.
   */
  public static NodeServiceModule_ProvideRepositoryFactory create(NodeServiceModule module) {
    return new NodeServiceModule_ProvideRepositoryFactory(module);
  }

  public static NodeRepository provideRepository(NodeServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
