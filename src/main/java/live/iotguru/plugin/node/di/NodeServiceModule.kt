/*
 * A Dagger module that provides the node REST API, which Retrofit builds from NodeService. It also
 * provides an unscoped NodeRepository, so every injection gets a new, empty repository.
 */
package live.iotguru.plugin.node.di

import dagger.Module
import dagger.Provides

import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService

import retrofit2.Retrofit

@Suppress("unused")
@Module
object NodeServiceModule {
    @Provides
    fun provideService(retrofit: Retrofit): NodeService {
        return retrofit.create(NodeService::class.java)
    }

    @Provides
    fun provideRepository(): NodeRepository = NodeRepository()
}
