/*
 * A Dagger module that puts the NodePlugin and Router it was built with into the graph, so other
 * objects receive those same instances.
 */
package live.iotguru.plugin.node

import dagger.Module
import dagger.Provides

import live.iotguru.ui.fragment.Router

@Suppress("UNUSED_PARAMETER")
@Module
class NodeModule constructor(private val plugin: NodePlugin, private val router: Router) {
    @Provides
    fun providePlugin(): NodePlugin {
        return plugin
    }

    @Provides
    fun provideRouter(): Router {
        return router
    }
}
