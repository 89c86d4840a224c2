/*
 * Measurement plugin for the dashboard router. It builds its Dagger component once, when the
 * plugin is constructed. For a URL that matches its route, it asks that component for a new screen
 * and passes the matched groups to it as route parameters.
 */
package live.iotguru.plugin.measurement

import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.measurement.di.MeasurementServiceModule
import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

class MeasurementPlugin(private val router: Router) : Plugin {

    private val component = DaggerMeasurementComponent.builder()
        .credentialServiceModule(CredentialServiceModule)
        .measurementServiceModule(MeasurementServiceModule)
        .networkModule(NetworkModule)
        .build()

    /**
     * "/measurement/<nodeId>/<field>" opens the charts of that node's field.
     */
    override fun getRoute(url: String): ScreenFragment? =
        router.getParameters("/measurement/(?<nodeId>.*)/(?<field>.*)", url).let {
            // Any result other than a match returns null, so this plugin handles no other URL.
            when (it) {
                is Router.Parameters.Match -> component
                    .fragment()
                    .setParameters(it.parameters)
                else -> null
            }
        }
}
