/*
 * Presenter that turns a button press into an MQTT publish for a node field and flags failures on
 * the view. The shared widget presenter it extends supplies coroutinesCallHelper, which runs the
 * async send and hands the response to the result lambda.
 */
package live.iotguru.widget.mqtt.onoff.ui

import live.iotguru.credential.network.CredentialService
import live.iotguru.network.MqttService
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.network.NodeService
import live.iotguru.ui.widget.WidgetPresenter

class MqttOnOffPresenter(
    credentialService: CredentialService,
    nodeService: NodeService,
    nodeRepository: NodeRepository,
    private val mqttService: MqttService
) : WidgetPresenter(credentialService, nodeService, nodeRepository) {

    /**
     * Sends [message] to the given node field over MQTT and reports failures on [view].
     */
    fun mqttSend(view: MqttOnOffView, nodeKey: String, field: String, message: String) {
        coroutinesCallHelper(
            view,
            { mqttService.sendAsync(nodeKey, field, message) },
            { result ->
                if (result.code() != 200) {
                    view.somethingHappened()
                } else {
                    result.body() ?: view.somethingHappened()
                }
            }
        )
    }

    class Params(widgetConfiguration: WidgetConfiguration) :
        CommonParams(widgetConfiguration)
}
