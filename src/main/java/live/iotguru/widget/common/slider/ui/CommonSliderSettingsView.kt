/*
 * Lets the user edit a slider widget's range and step count. onViewCreated builds Params from the
 * configuration, runs the base setup, fills the min, max and steps fields, and asks the presenter
 * for the node list. onSave lets the base class check first, then parses the three fields into
 * Params and writes them back. The stored value is not edited here and is saved as it was read.
 */
package live.iotguru.widget.common.slider.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import android.widget.AutoCompleteTextView
import live.iotguru.ui.widget.WidgetPresenter
import live.iotguru.ui.widget.WidgetSettingsView

@SuppressLint("ViewConstructor")
class CommonSliderSettingsView(context: Context, private val presenter: CommonSliderPresenter) :
    WidgetSettingsView(context) {

    private lateinit var params: CommonSliderPresenter.Params

    override val viewId: Int = R.layout.widget_common_slider_settings

    override fun params(): WidgetPresenter.CommonParams {
        return params
    }

    @AddTrace(name = "CommonSliderSettingsView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace: Trace = FirebasePerformance.startTrace("CommonSliderSettingsView")
        // params() returns this lateinit field, so any call to it before this assignment throws
        // UninitializedPropertyAccessException. It is therefore set before the base setup runs.
        params = CommonSliderPresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)
        view.findViewById<AutoCompleteTextView>(R.id.minTextField).setText(params.min.toString())
        view.findViewById<AutoCompleteTextView>(R.id.maxTextField).setText(params.max.toString())
        view.findViewById<AutoCompleteTextView>(R.id.stepsTextField)
            .setText(params.steps.toString())
        presenter.nodeList(this, userShortId)
        trace.stop()
        return view
    }

    override fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {
        if (!super.onSave(widgetConfiguration)) {
            return false
        }
        // An empty or non-numeric field makes toFloat or toInt throw NumberFormatException. onSave
        // returns false only when the base check fails.
        params.min =
            view.findViewById<AutoCompleteTextView>(R.id.minTextField).text.toString()
                .toFloat()
        params.max =
            view.findViewById<AutoCompleteTextView>(R.id.maxTextField).text.toString()
                .toFloat()
        params.steps =
            view.findViewById<AutoCompleteTextView>(R.id.stepsTextField).text.toString()
                .toInt()
        params.save(widgetConfiguration)
        return true
    }
}
