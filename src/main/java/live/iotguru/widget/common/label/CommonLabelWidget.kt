/*
 * Ties the common label widget into the dashboard. Each instance builds its own Dagger component
 * with a `DashboardActivityModule` for the given context. Its `view()` and `settings()` are
 * answered by that component. The companion object holds the descriptor that supplies the widget's
 * default configuration, title and description resources, and allowed sizes.
 */
package live.iotguru.widget.common.label

import android.content.Context
import java.util.UUID
import live.iotguru.R
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.dashboard.domain.WidgetConfigurationDescriptor
import live.iotguru.ui.widget.Widget
import live.iotguru.widget.common.label.ui.CommonLabelSettingsView
import live.iotguru.widget.common.label.ui.CommonLabelView

class CommonLabelWidget(context: Context) : Widget {

    /**
     * Built once per widget instance, so every `view()` and `settings()` call on this instance
     * goes through the same component.
     */
    private val component = DaggerCommonLabelComponent.builder()
        .dashboardActivityModule(DashboardActivityModule(context))
        .build()

    override fun view(): CommonLabelView = component.view()
    override fun settings(): CommonLabelSettingsView = component.settings()

    companion object {
        // A companion `val`, so the random UUID is generated once per process and every use of
        // this default shares that id. The options map holds placeholder text for the label, node
        // key and field name. Sizes lists the allowed pairs 2×1, 4×1 and 6×1.
        val defaultConfiguration = WidgetConfigurationDescriptor(
            widgetConfiguration = WidgetConfiguration(
                UUID.randomUUID().toString(),
                0,
                "CommonLabelWidget",
                "Title placeholder",
                0,
                0,
                2,
                1,
                1,
                mutableMapOf(
                    "labelText" to "labelText",
                    "nodeKey" to "nodeKey",
                    "fieldName" to "fieldName"
                )
            ),
            titleId = R.string.widget_common_label_name,
            descriptionId = R.string.widget_common_label_description,
            sizes = listOf(
                Pair(
                    2,
                    1
                ),
                Pair(
                    4,
                    1
                ),
                Pair(
                    6,
                    1
                ),
            )
        )
    }
}
