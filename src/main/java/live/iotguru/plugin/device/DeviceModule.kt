/*
 * Dagger module that hands the DevicePlugin and Router from its constructor to the device
 * component.
 */
package live.iotguru.plugin.device

import dagger.Module
import dagger.Provides

import live.iotguru.ui.fragment.Router

@Module
class DeviceModule(private val plugin: DevicePlugin, private val router: Router) {
    @Provides
    fun providePlugin(): DevicePlugin = plugin

    @Provides
    fun provideRouter(): Router = router
}
