/*
 * Holds a slider widget's settings and sends slider values to a node field over MQTT. Params reads
 * min, max, steps and value from the configuration's string params when it is built, and save
 * writes them back as strings after the common fields. mqttSend passes the send call and a
 * response check to coroutinesCallHelper. It calls the view's somethingHappened when the reply is
 * not a 200 or comes with an empty body.
 */
package live.iotguru.widget.common.slider.ui

import live.iotguru.credential.network.CredentialService
import live.iotguru.network.MqttService
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.widget.WidgetPresenter

class CommonSliderPresenter(
    credentialService: CredentialService,
    nodeService: NodeService,
    nodeRepository: NodeRepository,
    private val mqttService: MqttService
) : WidgetPresenter(credentialService, nodeService, nodeRepository) {

    class Params(widgetConfiguration: WidgetConfiguration) :
        WidgetPresenter.CommonParams(widgetConfiguration) {
        var min: Float
        var max: Float
        var steps: Int
        var value: Float

        init {
            // Each of the four keys must be present, or NullPointerException is thrown. Text that
            // is not a number makes toFloat or toInt throw NumberFormatException. Either way, a
            // configuration without these params cannot be turned into Params.
            min = (widgetConfiguration.params.get("minText") ?: throw NullPointerException()).toFloat()
            max = (widgetConfiguration.params.get("maxText") ?: throw NullPointerException()).toFloat()
            steps = (widgetConfiguration.params.get("steps") ?: throw NullPointerException()).toInt()
            value =
                (widgetConfiguration.params.get("value") ?: throw NullPointerException()).toFloat()
        }

        override fun save(widgetConfiguration: WidgetConfiguration) {
            super.save(widgetConfiguration)
            widgetConfiguration.params["minText"] = min.toString()
            widgetConfiguration.params["maxText"] = max.toString()
            widgetConfiguration.params["steps"] = steps.toString()
            widgetConfiguration.params["value"] = value.toString()
        }
    }

    fun mqttSend(view: CommonSliderView, nodeKey: String, field: String, message: String) {
        coroutinesCallHelper(
            view,
            { mqttService.sendAsync(nodeKey, field, message) },
            { response ->
                if (response.code() != 200) {
                    view.somethingHappened()
                } else if (response.body() == null) {
                    view.somethingHappened()
                }

            }
        )
    }
}
