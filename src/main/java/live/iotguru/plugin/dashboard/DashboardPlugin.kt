/*
 * Maps navigation URLs to the dashboard screen. Construction builds one Dagger component from
 * three modules. getRoute asks the router to match the URL against the root pattern. On a match,
 * it takes a fragment from that component and returns the result of setParameters.
 */
package live.iotguru.plugin.dashboard

import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.dashboard.di.DashboardServiceModule
import live.iotguru.ui.fragment.Plugin
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

class DashboardPlugin(private val router: Router) : Plugin {

    /**
     * Built once per plugin, so every route lookup shares this graph's singletons.
     */
    private val component = DaggerDashboardComponent.builder()
        .credentialServiceModule(CredentialServiceModule)
        .dashboardServiceModule(DashboardServiceModule)
        .networkModule(NetworkModule)
        .build()

    override fun getRoute(url: String): ScreenFragment? =
        router.getParameters("/", url).let {
            // Any result other than Match yields null, meaning this plugin does not handle the
            // URL.
            when (it) {
                is Router.Parameters.Match -> component
                    .dashboardFragment()
                    .setParameters(it.parameters)
                else -> null
            }
        }
}
