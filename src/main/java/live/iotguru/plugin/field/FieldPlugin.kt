package live.iotguru.plugin.field

import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

/**
 * Fields have no screens of their own: they are added under the node routes, so this plugin
 * matches no url.
 */
class FieldPlugin(private val router: Router) : Plugin {
    override fun getRoute(url: String): ScreenFragment? = null
}
