/*
 * Dagger module that puts an already created widget and router into the graph, so they are
 * injected rather than constructed by Dagger.
 */
package live.iotguru.widget.mqtt.onoff

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

/**
 * Dagger module providing the [MqttOnOffWidget] and [Router].
 */
@Module
class MqttOnOffModule(private val widget: MqttOnOffWidget, private val router: Router) {

    @Provides
    fun provideWidget(): MqttOnOffWidget {
        return widget
    }

    @Provides
    fun provideRouter(): Router {
        return router
    }
}
