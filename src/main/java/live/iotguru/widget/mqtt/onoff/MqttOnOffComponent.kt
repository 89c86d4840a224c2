/*
 * Dagger component that builds the on/off widget's dashboard and settings views from network,
 * MQTT, credential, node and dashboard bindings. The widget reaches its views only through the two
 * provision methods.
 */
package live.iotguru.widget.mqtt.onoff

import dagger.Component
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.network.di.MqttServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffSettingsView
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffView

@Component(modules = [MqttOnOffModule::class, MqttServiceModule::class,
    NetworkModule::class, CredentialServiceModule::class,
    DashboardActivityModule::class, NodeServiceModule::class])
interface MqttOnOffComponent {
    /**
     * Injects objects into a [MqttOnOffWidget].
     */
    fun inject(widget: MqttOnOffWidget)

    fun view(): MqttOnOffView
    fun settings(): MqttOnOffSettingsView
}
