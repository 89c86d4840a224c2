/*
 * Gives Dagger the field plugin and router passed to its constructor, returning those same objects
 * on each request.
 */
package live.iotguru.plugin.field

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class FieldModule(
    private val plugin: FieldPlugin,
    private val router: Router
) {

    @Provides
    fun providePlugin(): FieldPlugin = plugin

    @Provides
    fun provideRouter(): Router = router
}
