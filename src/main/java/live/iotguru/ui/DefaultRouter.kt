/*
 * Maps URL strings to fragments by asking each plugin in list order for a route and adding the
 * first fragment found to the dashboard activity. An indefinite snackbar naming the URL appears
 * when no plugin matches. Each plugin is built with this router, whose getParameters matches a
 * named-group regex against the whole URL.
 */
package live.iotguru.ui

import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.google.code.regexp.Pattern

import live.iotguru.R
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.plugin.dashboard.DashboardPlugin
import live.iotguru.plugin.device.DevicePlugin
import live.iotguru.plugin.measurement.MeasurementPlugin
import live.iotguru.plugin.node.NodePlugin
import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router

class DefaultRouter (private val dashboard: DashboardActivity, private val view: View): Router {

    private val plugins: List<Plugin> = listOf(
        DashboardPlugin(this),
        DevicePlugin(this),
        MeasurementPlugin(this),
        NodePlugin(this)
    )

    override fun dispatch(url: String, replace: Boolean) {
        // The first plugin that returns a non-null fragment wins; return leaves dispatch, so later
        // plugins are not asked.
        plugins.forEach {
            val fragment = it.getRoute(url)
            if (fragment != null) {
                dashboard.addFragment(fragment, replace = replace)
                return
            }
        }

        val snackbar = Snackbar
            .make(view, String.format(dashboard.getString(R.string.router_not_implemented_yet), url), Snackbar
            .LENGTH_INDEFINITE)
        // The empty handler still gives the snackbar an action button, and clicking a Snackbar
        // action dismisses it by default.
        snackbar.setAction(R.string.router_not_implemented_yet_action) {
        }
        snackbar.show()
    }

    override fun getParameters(pattern: String, url: String): Router.Parameters {
        val matcher = Pattern.compile(pattern).matcher(url)
        return when {
            // Example: pattern "/device/(?<id>[^/]+)" with url "/device/42" gives Match({id=42}),
            // while "/devices" gives NoMatch. Only the first map from namedGroups is used, and an
            // absent one becomes an empty map.
            matcher.matches() && matcher.groupCount() > 0 -> {
                val m = matcher.namedGroups()?.firstOrNull() ?: mapOf()
                Router.Parameters.Match(m)
            }
            matcher.matches() -> Router.Parameters.Match(mapOf())
            else -> Router.Parameters.NoMatch(mapOf())
        }
    }

}
