/*
 * Settings screen for the line chart. On creation it loads Params, fills the unit field and
 * granulation spinner, and requests the node list. On save it lets the base class validate and
 * write first, then stores the unit text.
 */
package live.iotguru.widget.chart.line.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import android.widget.AutoCompleteTextView
import live.iotguru.ui.widget.WidgetPresenter
import live.iotguru.ui.widget.WidgetSettingsView

@SuppressLint("ViewConstructor")
class ChartLineSettingsView(
        context: Context,
        private val presenter: ChartLinePresenter
) : WidgetSettingsView(context) {

    private lateinit var params: ChartLinePresenter.Params
    private val layoutId = R.layout.widget_chart_line_settings

    override val viewId: Int? get() {
        return layoutId
    }

    override fun params(): WidgetPresenter.CommonParams {
        return params
    }

    @AddTrace(name = "ChartLineSettingsView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace = FirebasePerformance.startTrace("ChartLineSettingsView")

        // Must run before super.onViewCreated and before any onSave. Because params is lateinit,
        // reading it or calling params() earlier throws UninitializedPropertyAccessException.
        params = ChartLinePresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)

        // Spinner positions index into this list while the labels come from the string array, so
        // both must keep the same order and length.
        val granulationList = listOf("DAY", "WEEK", "MONTH", "YEAR")

        val unitTextField = view.findViewById<AutoCompleteTextView>(R.id.unitTextField)
        unitTextField.setText(params.unitText)

        val fontSizeSpinnerAdapter = ArrayAdapter(context, R.layout.custom_spinner_item, resources.getStringArray(R.array.widget_chart_line_granulation_items))
        val spinner = view.findViewById<AppCompatSpinner>(R.id.granulationSpinner)
        spinner.adapter = fontSizeSpinnerAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                params.granulationText = granulationList[i]
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        // Example: a stored "MONTH" gives index 2, which is selected. "DAY" gives 0 and an unknown
        // value gives -1; both leave the spinner on its first item.
        val granulationCurrentIndex = granulationList.indexOf(params.granulationText)
        if (granulationCurrentIndex > 0) {
            view.findViewById<AppCompatSpinner>(R.id.granulationSpinner).setSelection(granulationCurrentIndex)
        }

        presenter.nodeList(this, userShortId)

        // This manual trace is stopped only on normal completion; an exception above leaves it
        // open.
        trace.stop()
        return view
    }

    override fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {
        if (!super.onSave(widgetConfiguration)) {
            return false
        }

        // The unit text is read only here, at save time, while granulation was already stored by
        // the spinner listener. If the base check fails, nothing from this class is written.
        val unitTextField = view.findViewById<AutoCompleteTextView>(R.id.unitTextField)
        params.unitText = unitTextField.text.toString()

        params.save(widgetConfiguration)
        return true
    }
}
