/*
 * Supplies the node service by passing a Retrofit to the module's provideService. A null result is
 * rejected with a NullPointerException.
 */
package live.iotguru.plugin.node.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.iotguru.plugin.node.network.NodeService;

import retrofit2.Retrofit;

public final class NodeServiceModule_ProvideServiceFactory implements Factory<NodeService> {
  public final NodeServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public NodeServiceModule_ProvideServiceFactory(NodeServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit provider is asked on every call. Whether the same Retrofit is reused therefore
   * depends on the provider given to create, which the component wraps in DoubleCheck.
   */
  @Override
  public NodeService get() {
    return provideService(module, retrofitProvider.get());
  }

  public static NodeServiceModule_ProvideServiceFactory create(NodeServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NodeServiceModule_ProvideServiceFactory(module, retrofitProvider);
  }

  public static NodeService provideService(NodeServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
