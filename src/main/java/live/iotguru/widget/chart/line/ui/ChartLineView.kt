/*
 * Shows a dashboard widget's measurement series as a line chart. When the view is created, and
 * again when the widget configuration changes, it rebuilds `params` from the configuration and
 * asks the presenter to load data for that node, field and granulation. Tapping the view starts
 * the same load again. `renderMeasurementSeries` takes a loaded series and turns its rows into
 * chart points. It also sets titles and alert bands on the `ChartView`, then redraws. It reads
 * `params`, so a load must have been started first.
 */
package live.iotguru.widget.chart.line.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.chart.ChartView
import live.iotguru.chart.configuration.PlotBand
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesRangeEntry
import live.iotguru.chart.data.TimeSeriesValueEntry
import live.iotguru.network.domain.MeasurementSeries
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetView

@SuppressLint("ViewConstructor")
class ChartLineView constructor(context: Context, private val presenter: ChartLinePresenter) : WidgetView(context) {

    override val viewId: Int? = R.layout.widget_chart_line
    /**
     * Assigned in `onViewCreated` and `onConfigurationChanged`. `renderMeasurementSeries` reads
     * `unitText` from it, so using it before either of those runs throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var params: ChartLinePresenter.Params

    @AddTrace(name = "ChartLineView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace = FirebasePerformance.startTrace("ChartLineView")
        // Rebuilt before the load request below, so the request and any later render use the
        // values of the current configuration.
        params = ChartLinePresenter.Params(widgetConfiguration);
        super.onViewCreated(view, widgetConfiguration)
        presenter.loadByNodeId(this, params.nodeKey, params.fieldName, params.granulationText, 288)
        // The lambda reads `params` at click time, so after a configuration change a tap reloads
        // with the new node, field and granulation.
        view.setOnClickListener { presenter.loadByNodeId(this, params.nodeKey, params.fieldName, params.granulationText, 288) }
        trace.stop()
        return view
    }

    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        params = ChartLinePresenter.Params(widgetConfiguration);
        super.onConfigurationChanged(widgetConfiguration)
        presenter.loadByNodeId(this, params.nodeKey, params.fieldName, params.granulationText, 288)
    }

    @SuppressLint("SetTextI18n")
    fun renderMeasurementSeries(granulation: String, measurementSeries: MeasurementSeries?) {

        // A null series leaves the chart exactly as it was drawn before.
        if (measurementSeries == null) {
            return
        }

        val timeSeriesValues = ArrayList<TimeSeriesValueEntry>()
        val timeSeriesRanges = ArrayList<TimeSeriesRangeEntry>()

        // Each row must hold at least three numbers: index 0 is a timestamp, index 1 a value,
        // index 2 a second value. For example, row [1000, 21.5, 23.0] becomes value entry (1000,
        // 21.5). A shorter row throws `IndexOutOfBoundsException`.
        for (value in 0 until measurementSeries.data.size) {
            timeSeriesValues.add(
                TimeSeriesValueEntry(
                    measurementSeries.data[value][0].toLong(),
                    measurementSeries.data[value][1].toFloat()
                )
            )
            timeSeriesRanges.add(
                TimeSeriesRangeEntry(
                    measurementSeries.data[value][0].toLong(),
                    measurementSeries.data[value][1].toFloat(),
                    measurementSeries.data[value][2].toFloat()
                )
            )
        }

        view.findViewById<ChartView>(R.id.chart).configuration.backgroundColor = Color.parseColor("#F8F8F8")
        view.findViewById<ChartView>(R.id.chart).configuration.title.fontSize = 15f
        view.findViewById<ChartView>(R.id.chart).configuration.xAxis.title.text = "Date and time"
        // Field name and unit joined with a space, e.g. field "temperature" and unit "C" give
        // "temperature C".
        view.findViewById<ChartView>(R.id.chart).configuration.yAxis.title.text = "${measurementSeries.field} ${params.unitText}"

        // Clearing first keeps bands from piling up over repeated renders. Band 0 then covers
        // everything below the alert min and band 1 everything above the alert max, both in the
        // same translucent color. Only values outside [min, max] fall in a shaded area.
        if (measurementSeries.rangeFieldAlert != null) {
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands.clear()

            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands.add(
                PlotBand()
            )
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[0].min =
                -Float.MAX_VALUE
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[0].max =
                measurementSeries.rangeFieldAlert.min
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[0].color =
                Color.parseColor("#10FF0000")

            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands.add(
                PlotBand()
            )
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[1].min =
                measurementSeries.rangeFieldAlert.max
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[1].max = Float.MAX_VALUE
            view.findViewById<ChartView>(R.id.chart).configuration.yAxis.plotBands[1].color =
                Color.parseColor("#10FF0000")

        }


        // Picks the title template by granulation, and the series description fills it. Any value
        // other than "DAY", "WEEK" or "MONTH" gets the yearly title.
        when (granulation) {
            "DAY" -> view.findViewById<ChartView>(R.id.chart).configuration.title.text = context.run { getString(R.string.plugin_measurement_title_daily).format(measurementSeries.description) }
            "WEEK" -> view.findViewById<ChartView>(R.id.chart).configuration.title.text = context.run { getString(R.string.plugin_measurement_title_weekly).format(measurementSeries.description) }
            "MONTH" -> view.findViewById<ChartView>(R.id.chart).configuration.title.text = context.run { getString(R.string.plugin_measurement_title_monthly).format(measurementSeries.description) }
            else -> view.findViewById<ChartView>(R.id.chart).configuration.title.text = context.run { getString(R.string.plugin_measurement_title_yearly).format(measurementSeries.description) }
        }

        // Clearing leaves exactly one series after the add, which is why index 0 is the one
        // colored. `draw()` comes last so every setting above is applied.
        view.findViewById<ChartView>(R.id.chart).configuration.series.clear()
        view.findViewById<ChartView>(R.id.chart).configuration.series.add(TimeSeries(timeSeriesValues))
        view.findViewById<ChartView>(R.id.chart).configuration.series[0].color = resources.getColor(R.color.colorAccent, null)
        view.findViewById<ChartView>(R.id.chart).draw()
    }

}
