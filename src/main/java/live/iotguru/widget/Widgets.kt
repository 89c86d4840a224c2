/*
 * Maps a widget's stored type name to a new widget instance.
 */
package live.iotguru.widget

import android.content.Context
import live.iotguru.ui.widget.Widget
import live.iotguru.widget.chart.line.ChartLineWidget
import live.iotguru.widget.common.label.CommonLabelWidget
import live.iotguru.widget.common.slider.CommonSliderWidget
import live.iotguru.widget.display.value.DisplayValueWidget
import live.iotguru.widget.mqtt.onoff.MqttOnOffWidget

object Widgets {
    /**
     * The name matches the url field of a widget configuration, such as "ChartLineWidget". Each
     * call builds a fresh widget, and any unlisted name yields null.
     */
    fun getInstance(context: Context, url: String): Widget? = when (url) {
        "DisplayValueWidget" -> DisplayValueWidget(context)
        "ChartLineWidget" -> ChartLineWidget(context)
        "CommonSliderWidget" -> CommonSliderWidget(context)
        "MqttOnOffWidget" -> MqttOnOffWidget(context)
        "CommonLabelWidget" -> CommonLabelWidget(context)
        else -> null
    }
}
