/*
 * Loads measurement data for the line chart and holds its chart-specific settings. Params copies
 * those keys out of a widget configuration and writes them back on save. loadByNodeId fetches a
 * measurement series, and every response code leads to exactly one render call on the view.
 */
package live.iotguru.widget.chart.line.ui

import live.iotguru.credential.network.CredentialService
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.measurement.network.MeasurementService
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.widget.WidgetPresenter

class ChartLinePresenter(
        credentialService: CredentialService,
        nodeService: NodeService,
        nodeRepository: NodeRepository,
        val measurementService: MeasurementService
) : WidgetPresenter(credentialService, nodeService, nodeRepository) {

    class Params(widgetConfiguration: WidgetConfiguration) : CommonParams(widgetConfiguration) {
        /**
         * Both keys must exist in the configuration map; a missing one throws NullPointerException
         * while Params is being constructed.
         */
        var granulationText = widgetConfiguration.params["granulationText"]!!
        var unitText = widgetConfiguration.params["unitText"]!!

        /**
         * The base keys are written first and the two chart keys after them, so the chart values
         * win on any shared key.
         */
        override fun save(widgetConfiguration: WidgetConfiguration) {
            super.save(widgetConfiguration)
            widgetConfiguration.params["granulationText"] = granulationText
            widgetConfiguration.params["unitText"] = unitText
        }
    }

    fun loadByNodeId(view: ChartLineView, nodeKey: String, fieldName: String, granulation: String, items: Int) {
        coroutinesCallHelper(view, {
            measurementService.loadByNodeKeyAsync(nodeKey, fieldName, granulation, items)
        }, {
            // Only a 200 with a non-empty body renders data, and only its first series. An empty
            // or null body, a 401 and any other code all render null with the same granulation.
            when (it.code()) {
                200 -> {
                    if (it.body() != null && it.body()!!.isNotEmpty()) {
                        view.renderMeasurementSeries(granulation, it.body()!![0])
                    } else {
                        view.renderMeasurementSeries(granulation, null)
                    }
                }
                401 -> {
                    // 401 Unauthorized
                    view.renderMeasurementSeries(granulation, null)
                }
                else -> {
                    // Incorrect data
                    view.renderMeasurementSeries(granulation, null)
                }
            }
        })
    }
}
