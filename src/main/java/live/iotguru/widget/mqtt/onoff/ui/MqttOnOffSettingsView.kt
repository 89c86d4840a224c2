/*
 * Settings screen that picks the node and field the widget drives. onViewCreated builds Params
 * from the stored configuration and requests the node list. onSave writes Params back only after
 * the base class accepts the save.
 */
package live.iotguru.widget.mqtt.onoff.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetPresenter
import live.iotguru.ui.widget.WidgetSettingsView

@SuppressLint("ViewConstructor")
class MqttOnOffSettingsView(context: Context, val presenter: MqttOnOffPresenter) :
    WidgetSettingsView(context) {

    @LayoutRes
    override val viewId: Int? = R.layout.widget_mqtt_onoff_settings

    internal lateinit var params: MqttOnOffPresenter.Params

    override fun params(): WidgetPresenter.CommonParams {
        return params
    }

    @AddTrace(name = "MqttOnOffSettingsView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        // Assigned before the base call, so params() already holds a value if the base class reads
        // it there; the lateinit field would otherwise throw.
        params = MqttOnOffPresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)

        presenter.nodeList(this, userShortId)
        return view
    }

    override fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {
        // A rejected base save returns false before anything is written into the configuration.
        if (!super.onSave(widgetConfiguration)) return false
        widgetConfiguration.apply {
            // Qualified so the name binds to this view's field rather than to anything on the
            // apply receiver.
            this@MqttOnOffSettingsView.params.save(this)
        }
        return true
    }

}
