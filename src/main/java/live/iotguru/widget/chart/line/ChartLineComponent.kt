/*
 * Dagger graph for one line chart widget. It builds the chart view and its settings view from
 * network, credential, node, measurement and dashboard bindings. ChartLineWidget creates one
 * instance of this graph per widget.
 */
package live.iotguru.widget.chart.line

import dagger.Component
import javax.inject.Singleton
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.measurement.di.MeasurementServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.widget.chart.line.ui.ChartLineSettingsView
import live.iotguru.widget.chart.line.ui.ChartLineView

@Component(
    modules = [ChartLineModule::class,
        NodeServiceModule::class,
        DashboardActivityModule::class,
        CredentialServiceModule::class,
        MeasurementServiceModule::class,
        NetworkModule::class])
/**
 * Any singleton-scoped binding is cached per component instance. Because each ChartLineWidget
 * builds its own component, such bindings are shared only within that widget.
 */
@Singleton
interface ChartLineComponent {
    fun view(): ChartLineView
    fun settings(): ChartLineSettingsView
    fun inject(widget: ChartLineWidget)
}
