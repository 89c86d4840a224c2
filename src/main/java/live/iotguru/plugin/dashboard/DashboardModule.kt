/*
 * Dagger module that exposes the plugin and router passed to its constructor, so graph-built
 * objects receive those exact instances.
 */
package live.iotguru.plugin.dashboard

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class DashboardModule(
    private val plugin: DashboardPlugin,
    private val router: Router
) {

    @Provides
    fun providePlugin(): DashboardPlugin = plugin

    @Provides
    fun provideRouter(): Router = router
}
