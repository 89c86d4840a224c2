/*
 * Describes the display-value widget and builds its Dagger graph. The companion descriptor holds
 * the configuration a new widget starts with, its name and description string resources, and the
 * size pairs it offers. Each widget instance builds its own component from the given Context, then
 * hands out the view and settings view that the component creates.
 */
package live.iotguru.widget.display.value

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
import live.iotguru.widget.display.value.ui.DisplayValueSettingsView
import live.iotguru.widget.display.value.ui.DisplayValueView

class DisplayValueWidget(context: Context) : Widget{
    companion object {
        /**
         * Built once when the class is first loaded, so the random id inside is the same on every
         * read. The params map must hold unitText, because DisplayValuePresenter.Params reads it
         * with a non-null assertion.
         */
        val defaultConfiguration = WidgetConfigurationDescriptor(
            WidgetConfiguration(
                UUID.randomUUID().toString(),
                0,
                "DisplayValueWidget",
                "Title placeholder",
                0,
                0,
                2,
                1,
                1,
                mutableMapOf(
                    "unitText" to "°C",
                    "nodeKey" to "nodeKey",
                    "fieldName" to "fieldName"
                )
            ),
            R.string.widget_display_value_name,
            R.string.widget_display_value_description,
            listOf(2 to 1, 3 to 1, 4 to 1))
    }

    private val component = DaggerDisplayValueComponent
        .builder()
        .credentialServiceModule(CredentialServiceModule)
        .dashboardActivityModule(DashboardActivityModule(context))
        .networkModule(NetworkModule)
        .nodeServiceModule(NodeServiceModule)
        .measurementServiceModule(MeasurementServiceModule)
        .build()

    override fun view(): DisplayValueView = component.view()
    override fun settings(): DisplayValueSettingsView = component.settings()
}
