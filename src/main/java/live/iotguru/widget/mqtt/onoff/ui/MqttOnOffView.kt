/*
 * Dashboard view for the widget. The on button publishes "1" and the off button publishes "0" to
 * the configured node field through the presenter. Params is rebuilt from the configuration at
 * creation and on every configuration change.
 */
package live.iotguru.widget.mqtt.onoff.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetView

@SuppressLint("ViewConstructor")
class MqttOnOffView(context: Context, private val presenter: MqttOnOffPresenter) :
    WidgetView(context) {

    @LayoutRes
    override val viewId: Int? = R.layout.widget_mqtt_onoff

    private lateinit var params: MqttOnOffPresenter.Params

    @AddTrace(name = "MqttOnOffView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        params = MqttOnOffPresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)

        // The listeners read params when clicked, not when attached. After onConfigurationChanged
        // swaps params, the same buttons therefore target the new node and field.
        view.findViewById<Button>(R.id.mqtt_on_button).setOnClickListener {
            presenter.mqttSend(this, params.nodeKey, params.fieldName, "1")
        }
        view.findViewById<Button>(R.id.mqtt_off_button).setOnClickListener {
            presenter.mqttSend(this, params.nodeKey, params.fieldName, "0")
        }

        return view
    }

    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        // Replaced before the base call, in the same order as onViewCreated.
        params = MqttOnOffPresenter.Params(widgetConfiguration)
        super.onConfigurationChanged(widgetConfiguration)

    }
}
