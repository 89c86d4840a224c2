/*
 * Declares the Dagger graph for the display-value widget. It is built from the credential,
 * dashboard-activity, network, node and measurement service modules, with no component
 * dependencies, and DisplayValueWidget takes its view and settings view from it.
 */
package live.iotguru.widget.display.value

import dagger.Component
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.measurement.di.MeasurementServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.widget.display.value.ui.DisplayValueSettingsView
import live.iotguru.widget.display.value.ui.DisplayValueView

@Component(modules = [
    CredentialServiceModule::class,
    DashboardActivityModule::class,
    NetworkModule::class,
    NodeServiceModule::class,
    MeasurementServiceModule::class], dependencies = [])
interface DisplayValueComponent {
    fun view(): DisplayValueView
    fun settings(): DisplayValueSettingsView

    fun inject(widget: DisplayValueWidget)
}
