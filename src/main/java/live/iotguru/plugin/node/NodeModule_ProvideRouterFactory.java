/*
 * Adapts NodeModule's router method to the Factory interface, with the static provideRouter
 * rejecting a null router. Nothing is cached here, so every get calls the module again. The
 * component wraps this factory in DoubleCheck to share one router.
 */
package live.iotguru.plugin.node;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.iotguru.ui.fragment.Router;

public final class NodeModule_ProvideRouterFactory implements Factory<Router> {
  public final NodeModule module;

  public NodeModule_ProvideRouterFactory(NodeModule module) {
    this.module = module;
  }

  @Override
  public Router get() {
    return provideRouter(module);
  }

  public static NodeModule_ProvideRouterFactory create(NodeModule module) {
    return new NodeModule_ProvideRouterFactory(module);
  }

  public static Router provideRouter(NodeModule instance) {
    return Preconditions.checkNotNull(instance.provideRouter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
