/*
 * Adapts NodeModule's plugin method to the Factory interface. get forwards the held module to the
 * static providePlugin, which calls the module. A null result is rejected with a
 * NullPointerException carrying the given message.
 */
package live.iotguru.plugin.node;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NodeModule_ProvidePluginFactory implements Factory<NodePlugin> {
  public final NodeModule module;

  public NodeModule_ProvidePluginFactory(NodeModule module) {
    this.module = module;
  }

  @Override
  public NodePlugin get() {
    return providePlugin(module);
  }

  public static NodeModule_ProvidePluginFactory create(NodeModule module) {
    return new NodeModule_ProvidePluginFactory(module);
  }

  public static NodePlugin providePlugin(NodeModule instance) {
    return Preconditions.checkNotNull(instance.providePlugin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
