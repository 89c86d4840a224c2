/*
 * Settings screen for the label widget. On creation it builds Params from the configuration, lets
 * the base view set up the shared inputs, fills the label field, and hides the node key, field
 * name and auto-refresh inputs. On save the base view goes first, then the typed text is copied
 * into Params and written back. Because params is lateinit, params() and onSave only work after
 * onViewCreated has run.
 */
package live.iotguru.widget.common.label.ui

import android.content.Context
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import android.widget.AutoCompleteTextView
import live.iotguru.ui.widget.WidgetPresenter
import live.iotguru.ui.widget.WidgetSettingsView

class CommonLabelSettingsView constructor(context: Context) :
    WidgetSettingsView(context) {
    override val viewId = R.layout.widget_common_label_settings

    private lateinit var params: CommonLabelPresenter.Params

    override fun params(): WidgetPresenter.CommonParams {
        return params
    }

    @AddTrace(name = "CommonLabelSettingsView")
    override fun onViewCreated(
        view: View,
        widgetConfiguration: WidgetConfiguration
    ): View {
        val performanceTrace =
            FirebasePerformance.startTrace("CommonLabelSettingsView")
        // Params is built before super.onViewCreated, so params() can already return it if the
        // base view asks for it during setup.
        params = CommonLabelPresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)
        val labelTextField = view.findViewById<AutoCompleteTextView>(R.id.labelTextField)
        labelTextField.setText(params.labelText)

        // Hide inputs
        view.findViewById<TextInputLayout>(R.id.nodeKeySpinnerLayout).visibility = View.GONE
        view.findViewById<TextInputLayout>(R.id.fieldNameSpinnerLayout).visibility = View.GONE
        view.findViewById<TextInputLayout>(R.id.autoRefreshSpinnerLayout).visibility = View.GONE

        performanceTrace.stop()
        return view
    }

    override fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {
        // When the base save reports failure, no label text is written and false is passed on.
        if (!super.onSave(widgetConfiguration)) {
            return false
        }
        val labelTextField = view.findViewById<AutoCompleteTextView>(R.id.labelTextField)
        params.labelText = labelTextField.text.toString()

        // Params.save calls CommonParams.save first, so the shared fields and labelText land in
        // the configuration in one step.
        params.save(widgetConfiguration)

        return true
    }
}
