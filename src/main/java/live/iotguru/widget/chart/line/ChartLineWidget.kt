/*
 * Defines the line chart widget. Each instance owns a Dagger component built from its context, and
 * the view and settings screens come from that component. The companion holds the default
 * configuration for a new chart, whose url matches the name that Widgets.getInstance maps back to
 * this class.
 */
package live.iotguru.widget.chart.line

import android.content.Context
import java.util.UUID
import live.iotguru.R
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.dashboard.domain.WidgetConfigurationDescriptor
import live.iotguru.plugin.measurement.di.MeasurementServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.ui.widget.Widget
import live.iotguru.widget.chart.line.ui.ChartLineSettingsView
import live.iotguru.widget.chart.line.ui.ChartLineView

class ChartLineWidget(context: Context) : Widget {
    /**
     * Built once, in the constructor. The Kotlin object modules are passed as shared singletons,
     * while the dashboard module is created per widget around the given context.
     */
    val component = DaggerChartLineComponent.builder()
            .networkModule(NetworkModule)
            .credentialServiceModule(CredentialServiceModule)
            .nodeServiceModule(NodeServiceModule)
            .dashboardActivityModule(DashboardActivityModule(context))
            .measurementServiceModule(MeasurementServiceModule)
            .build()

    companion object {
        // Created once, when the companion is first used, so the random id and the mutable params
        // map are shared by every reader of this value. The params must include granulationText
        // and unitText, because ChartLinePresenter.Params reads both with !!.
        val defaultConfiguration = WidgetConfigurationDescriptor(
                        widgetConfiguration = WidgetConfiguration(
                                x = 0,
                                w = 2,
                                id = UUID.randomUUID().toString(),
                                runtimeId = 0,
                                url = "ChartLineWidget",
                                title = "Title placeholder",
                                y = 0,
                                h = 1,
                                version = 1,
                                params = mutableMapOf(
                                        "granulationText" to "DAY",
                                        "unitText" to "°C",
                                        "nodeKey" to "nodeKey",
                                        "fieldName" to "fieldName")),
                        titleId = R.string.widget_chart_line_name,
                        descriptionId = R.string.widget_chart_line_description,
                        sizes = listOf(
                                Pair(4,3),
                                Pair(5,4),
                                Pair(6,4)
                        ))
    }

    /**
     * Each call delegates to the component's provision method.
     */
    override fun view(): ChartLineView = component.view()
    override fun settings(): ChartLineSettingsView = component.settings()
    }
