/*
 * Maps URLs to device screens through a Dagger component built once per plugin instance. getRoute
 * tries three patterns in order and returns the fragment for the first match with its parameters
 * set. It returns null if none of the three patterns match.
 */
package live.iotguru.plugin.device

import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.device.di.DeviceServiceModule
import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

class DevicePlugin(private val router: Router) : Plugin {
    /**
     * The component receives this plugin and its router through DeviceModule.
     */
    val component = DaggerDeviceComponent.builder()
        .credentialServiceModule(CredentialServiceModule)
        .networkModule(NetworkModule)
        .deviceModule(DeviceModule(this, router))
        .deviceServiceModule(DeviceServiceModule)
        .build()

    override fun getRoute(url: String): ScreenFragment? {
        var parameters = router.getParameters("/device/list", url)
        if (parameters is Router.Parameters.Match) {
            return component.listFragment().setParameters(parameters.parameters)
        }

        parameters = router.getParameters("/device/add", url)
        if (parameters is Router.Parameters.Match) {
            return component.addFragment().setParameters(parameters.parameters)
        }

        // Tried after the fixed list and add paths; the named deviceId group captures the rest of
        // the path.
        parameters = router.getParameters("/device/(?<deviceId>.*)", url)
        if (parameters is Router.Parameters.Match) {
            return component.detailsFragment().setParameters(parameters.parameters)
        }

        return null
    }
}
