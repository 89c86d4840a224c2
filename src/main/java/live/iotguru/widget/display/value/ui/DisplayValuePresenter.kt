/*
 * Presenter for the display-value widget. It adds to WidgetPresenter's shared node and credential
 * handling by fetching one float measurement and pushing the result to a DisplayValueView. Params
 * extends the common params with the unit label, read from and written back to the configuration's
 * params map.
 */
package live.iotguru.widget.display.value.ui

import java.net.HttpURLConnection
import live.iotguru.credential.network.CredentialService
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.measurement.network.MeasurementService
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.widget.WidgetPresenter

class DisplayValuePresenter(
    credentialService: CredentialService,
    nodeService: NodeService,
    nodeRepository: NodeRepository,
    private val measurementService: MeasurementService
) : WidgetPresenter(credentialService, nodeService, nodeRepository) {

    class Params(widgetConfiguration: WidgetConfiguration) : WidgetPresenter.CommonParams(widgetConfiguration) {
        /**
         * Throws NullPointerException when the map has no unitText key, so every stored
         * configuration must carry it.
         */
        var unitText = widgetConfiguration.params["unitText"]!!

        override fun save(widgetConfiguration: WidgetConfiguration) {
            super.save(widgetConfiguration)

            widgetConfiguration.params["unitText"] = unitText
        }
    }

    fun loadFloatValue(view: DisplayValueView, nodeKey: String, field: String) {
        coroutinesCallHelper(view, {
            measurementService.loadFloatValueAsync(nodeKey, field)
        }, {
            // A 200 with a body renders the value. A 204 or any other status renders null, which
            // the view shows as "--" with the problem mark.
            when (it.code()) {
                HttpURLConnection.HTTP_OK -> {
                    val result = it.body()
                    // A 200 with no body also reports a problem through somethingHappened, then
                    // still renders null.
                    if (result == null) {
                        view.somethingHappened()
                    }
                    view.renderDisplayValue(result)
                }
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    view.renderDisplayValue(null)
                }
                else -> {
                    view.renderDisplayValue(null)
                }
            }
        })
    }

}
