/*
 * Puts the measurement plugin and router passed to its constructor into Dagger; each request
 * returns those same objects.
 */
package live.iotguru.plugin.measurement

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class MeasurementModule(
    private val plugin: MeasurementPlugin,
    private val router: Router
) {

    @Provides
    fun providePlugin(): MeasurementPlugin = plugin

    @Provides
    fun provideRouter(): Router = router
}
