/*
 * Singleton-scoped Dagger component that builds the dashboard object graph from the credential,
 * dashboard-service and network modules.
 */
package live.iotguru.plugin.dashboard

import dagger.Component
import javax.inject.Singleton
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.dashboard.di.DashboardServiceModule
import live.iotguru.plugin.dashboard.ui.DashboardFragment

@Singleton
@Component(
    modules = [
        CredentialServiceModule::class,
        DashboardServiceModule::class,
        NetworkModule::class
    ]
)
interface DashboardComponent {

    /**
     * Fills the plugin's injectable members from this graph.
     */
    fun inject(plugin: DashboardPlugin)

    /**
     * Returns a DashboardFragment built by the graph.
     */
    fun dashboardFragment(): DashboardFragment
}
