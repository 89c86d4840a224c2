/*
 * Entry point of the slider widget. It builds its own Dagger component when constructed and
 * delegates view and settings creation to it. The companion holds the default configuration for
 * new sliders and an upgrade step that moves version 1 configurations to version 2 by deriving
 * "steps".
 */
package live.iotguru.widget.common.slider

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
import live.iotguru.widget.common.slider.ui.CommonSliderSettingsView
import live.iotguru.widget.common.slider.ui.CommonSliderView

class CommonSliderWidget(context: Context) : Widget {
    private val component: CommonSliderComponent

    companion object {
        /**
         * Evaluated once when the companion initialises, so the random id is generated a single
         * time and shared by every read. The default "steps" of 100 matches what upgrade would
         * derive from min 0 and max 100.
         */
        val defaultConfiguration = WidgetConfigurationDescriptor(
            widgetConfiguration = WidgetConfiguration(
                UUID.randomUUID().toString(),
                0,
                "CommonSliderWidget",
                "Title placeholder",
                0,
                0,
                2,
                1,
                2,
                mutableMapOf(
                    "minText" to "0",
                    "maxText" to "100",
                    "value" to "50",
                    "steps" to "100",
                    "nodeKey" to "nodeKey",
                    "fieldName" to "fieldName"
                )
            ),
            titleId = R.string.widget_common_slider_name,
            descriptionId = R.string.widget_common_slider_description,
            sizes = listOf(
                Pair(2, 1),
                Pair(3, 1),
                Pair(4, 1)
            )
        )

        /**
         * Only version 1 changes: steps becomes max minus min, so minText "0" and maxText "100"
         * give "100". A null version or any other number is returned untouched. The same object is
         * mutated and returned. A missing or non-integer minText or maxText throws.
         */
        fun upgrade(widgetConfiguration: WidgetConfiguration): WidgetConfiguration {
            if (widgetConfiguration.version?.equals(1) == true) {
                widgetConfiguration.params["steps"] = (widgetConfiguration.params["maxText"]!!
                    .toInt() - widgetConfiguration.params["minText"]!!.toInt())
                    .toString()
                widgetConfiguration.version = 2
            }

            return widgetConfiguration
        }
    }

    init {
        // Each widget instance builds its own component, so the modules' objects are not shared
        // between widgets through this graph.
        component = DaggerCommonSliderComponent.builder()
            .credentialServiceModule(CredentialServiceModule)
            .dashboardActivityModule(DashboardActivityModule(context))
            .networkModule(NetworkModule)
            .nodeServiceModule(NodeServiceModule)
            .mqttServiceModule(MqttServiceModule)
            .build()
    }

    override fun view(): CommonSliderView =
        component.view()

    override fun settings(): CommonSliderSettingsView =
        component.settings()

}
