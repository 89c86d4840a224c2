/*
 * Entry point for a two-button MQTT on/off widget. Each instance builds its own Dagger component
 * at construction and hands the context to the dashboard module. view() and settings() simply ask
 * that component for their views. The companion holds the descriptor used when the widget is first
 * added, with a placeholder title and placeholder node and field keys.
 */
package live.iotguru.widget.mqtt.onoff

import android.content.Context
import java.util.UUID
import live.iotguru.R
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.network.di.MqttServiceModule
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.dashboard.domain.WidgetConfigurationDescriptor
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.ui.widget.Widget
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffSettingsView
import live.iotguru.widget.mqtt.onoff.ui.MqttOnOffView

class MqttOnOffWidget(context: Context) : Widget {
    /**
     * Built eagerly in the constructor, so the component lives exactly as long as this widget
     * instance.
     */
    val component: MqttOnOffComponent =
        DaggerMqttOnOffComponent.builder()
            .credentialServiceModule(CredentialServiceModule)
            .dashboardActivityModule(DashboardActivityModule(context))
            .networkModule(NetworkModule)
            .nodeServiceModule(NodeServiceModule)
            .mqttServiceModule(MqttServiceModule)
            .build()

    override fun view(): MqttOnOffView {
        return component.view()
    }

    override fun settings(): MqttOnOffSettingsView {
        return component.settings()
    }

    companion object {
        /**
         * Initialized once, when the companion is first used, so the random UUID is generated a
         * single time and every read of this descriptor carries the same id.
         */
        val defaultConfiguration: WidgetConfigurationDescriptor =
            WidgetConfigurationDescriptor(
                WidgetConfiguration(
                    UUID.randomUUID().toString(),
                    0,
                    "MqttOnOffWidget",
                    "Title placeholder",
                    0,
                    0,
                    2,
                    1,
                    1,
                    mutableMapOf("nodeKey" to "nodeKey", "fieldName" to "fieldName")
                ),
                R.string.widget_mqtt_onoff_name,
                R.string.widget_mqtt_onoff_description,
                listOf(2 to 1, 3 to 1, 4 to 1)
            )
    }
}
