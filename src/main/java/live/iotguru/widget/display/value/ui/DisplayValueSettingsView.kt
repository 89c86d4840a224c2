/*
 * Settings screen for the display-value widget, adding the unit text field to the common widget
 * settings. onViewCreated builds Params from the configuration, fills the field and starts loading
 * the user's node list. onSave lets the base class check and copy its own fields first, then
 * stores the edited unit back into the same configuration.
 */
package live.iotguru.widget.display.value.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import android.widget.AutoCompleteTextView
import live.iotguru.ui.widget.WidgetPresenter
import live.iotguru.ui.widget.WidgetSettingsView

@SuppressLint("ViewConstructor")
class DisplayValueSettingsView(
    context: Context,
    private val presenter: DisplayValuePresenter
) : WidgetSettingsView(context) {

    override val viewId = R.layout.widget_display_value_settings

    /**
     * Set in onViewCreated. Calling params() or onSave before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var params: DisplayValuePresenter.Params
    override fun params(): WidgetPresenter.CommonParams = params

    @AddTrace(name = "DisplayValueSettingsView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace = FirebasePerformance.startTrace("DisplayValueSettingsView")
        params = DisplayValuePresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)

        view.findViewById<AutoCompleteTextView>(R.id.unitTextField).let {
            it.setText(params.unitText)
        }

        presenter.nodeList(this, userShortId)

        trace.stop()
        return view
    }

    override fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {
        // When the base check fails, nothing is written and the unit edit is dropped.
        if (!super.onSave(widgetConfiguration)) return false

        view.findViewById<AutoCompleteTextView>(R.id.unitTextField).let {
            params.unitText = it.text.toString()
        }

        // Writes the common fields through the base save, then unitText, into the caller's
        // configuration.
        params.save(widgetConfiguration)

        return true
    }
}
