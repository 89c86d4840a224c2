/*
 * Shows four charts of one node field's measurements, at DAY, WEEK, MONTH and YEAR granulation. On
 * view creation it checks for a stored access token and for the nodeId and field parameters, then
 * asks MeasurementPresenter to load each granulation. The same four requests run on
 * swipe-to-refresh and, while the fragment is resumed, every five minutes. The presenter calls
 * back into renderMeasurement, which converts the series rows into chart entries and redraws the
 * chart that matches the granulation, with commonChart applying the shared styling and alert
 * bands.
 */
package live.iotguru.plugin.measurement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.iotguru.R
import live.iotguru.chart.ChartView
import live.iotguru.chart.configuration.PlotBand
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesRangeEntry
import live.iotguru.chart.data.TimeSeriesValueEntry
import live.iotguru.network.domain.MeasurementSeries
import live.iotguru.ui.fragment.ScreenFragment

/**
 * Android lint expects fragments to have a no-argument constructor so the system can recreate
 * them, and this class takes its presenter as a constructor argument instead.
 */
@SuppressLint("ValidFragment")
/**
 * Fragment class used to show the measurement charts of a node field.
 *
 * @param presenter which loads the measurements and updates the fragment
 *
 * @see ScreenFragment
 * @see FragmentPresenter
 * @see layout.fragment_measurement.xml
 *
 */
class MeasurementFragment(val presenter: MeasurementPresenter) : ScreenFragment() {

    /**
     * The layout id of the fragment.
     */
    override val view: Int = R.layout.fragment_measurement

    /**
     * Holds the polling job started in onResume; it is assigned only when both parameters are
     * present, so it may remain uninitialized.
     */
    lateinit var timer: Job

    /**
     * Firebase Performance traces the method through this annotation as well as through the manual
     * trace started below.
     */
    @AddTrace(name = "MeasurementFragment")
    /**
     * Method called after the layout is made visibile by the device.
     * It used to load the ui interactions and load initial data.
     *
     * @param view:         the fragment layout view class
     * @param savedInstanceState the previous state of the fragment
     *
     * @see Trace
     * @see SwipeRefreshLayout
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The manual trace must be stopped on every exit path, which is why the early return below
        // stops it first.
        val trace: Trace = FirebasePerformance.startTrace("MeasurementFragment")
        super.onViewCreated(view, savedInstanceState)

        // The drawer_title string is used as a format template that receives the app name and the
        // plugin title as its two arguments.
        getToolBar().title = String.format(
            getString(R.string.drawer_title),
            getString(R.string.app_name),
            getString(R.string.plugin_measurement_title)
        )

        // If the activity is detached, or no token is stored under "accessToken", the token is
        // null and the else branch reports an error without loading.
        val sharedPreferences = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        val accessToken = sharedPreferences?.getString("accessToken", null)
        if (accessToken != null) {
            val nodeId = parameters["nodeId"]
            val field = parameters["field"]
            if (nodeId != null && field != null) {
                // A swipe reissues the same four requests with the same item counts as the initial
                // load.
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)
                    .setOnRefreshListener {
                        presenter.loadByNodeId(this, nodeId, field, "DAY", 288)
                        presenter.loadByNodeId(this, nodeId, field, "WEEK", 7 * 24)
                        presenter.loadByNodeId(this, nodeId, field, "MONTH", 10 * 24)
                        presenter.loadByNodeId(this, nodeId, field, "YEAR", 366)
                    }
            } else {
                somethingHappened()
                trace.stop()
                return
            }
            // Because the else branch returns, nodeId and field are smart-cast to non-null here.
            presenter.loadByNodeId(this, nodeId, field, "DAY", 288)
            presenter.loadByNodeId(this, nodeId, field, "WEEK", 7 * 24)
            presenter.loadByNodeId(this, nodeId, field, "MONTH", 10 * 24)
            presenter.loadByNodeId(this, nodeId, field, "YEAR", 366)
        } else {
            somethingHappened()
        }
        trace.stop()
    }

    /**
     * The presenter calls this with the first series of a successful response and passes the
     * granulation it requested, so each of the four responses updates its own chart.
     */
    fun renderMeasurement(granulation: String, measurementSeries: MeasurementSeries) {
        val data = ArrayList<TimeSeriesValueEntry>()
        val dataRange = ArrayList<TimeSeriesRangeEntry>()
        // Each row is read as a timestamp at index 0, a value at index 1 and a further value at
        // index 2, so every row needs at least three elements; an empty data list produces an
        // empty series.
        for (i in 0 until measurementSeries.data.size) {
            data.add(
                TimeSeriesValueEntry(
                    measurementSeries.data[i][0].toLong(),
                    measurementSeries.data[i][1].toFloat()
                )
            )
            dataRange.add(
                TimeSeriesRangeEntry(
                    measurementSeries.data[i][0].toLong(),
                    measurementSeries.data[i][1].toFloat(),
                    measurementSeries.data[i][2].toFloat()
                )
            )
        }
        // Any granulation other than DAY, WEEK or MONTH, including YEAR, falls through to the
        // yearly chart.
        when (granulation) {
            "DAY" -> {
                val chart = requireView().findViewById<ChartView>(R.id.chartDaily)
                commonChart(chart, measurementSeries)
                // The granulation-specific title template receives the series description as its
                // argument.
                chart.configuration.title.text = String.format(
                    getString(R.string.plugin_measurement_title_daily),
                    measurementSeries.description
                )
                // Clearing first keeps exactly one series, so repeated refreshes replace the line
                // instead of stacking new ones, and index 0 on the next line is the series just
                // added.
                chart.configuration.series.clear()
                chart.configuration.series.add(TimeSeries(data))
                chart.configuration.series[0].color = resources.getColor(R.color.colorAccent, null)
                chart.draw()
            }
            "WEEK" -> {
                val chart = requireView().findViewById<ChartView>(R.id.chartWeekly)
                commonChart(chart, measurementSeries)
                chart.configuration.title.text = String.format(
                    getString(R.string.plugin_measurement_title_weekly),
                    measurementSeries.description
                )
                chart.configuration.series.clear()
                chart.configuration.series.add(TimeSeries(data))
                chart.configuration.series[0].color = resources.getColor(R.color.colorAccent, null)
                chart.draw()
            }
            "MONTH" -> {
                val chart = requireView().findViewById<ChartView>(R.id.chartMonthly)
                commonChart(chart, measurementSeries)
                chart.configuration.title.text = String.format(
                    getString(R.string.plugin_measurement_title_monthly),
                    measurementSeries.description
                )
                chart.configuration.series.clear()
                chart.configuration.series.add(TimeSeries(data))
                chart.configuration.series[0].color = resources.getColor(R.color.colorAccent, null)
                chart.draw()
            }
            else -> {
                // The yearly branch mirrors the others, differing only in its chart view and title
                // template.
                val chart = requireView().findViewById<ChartView>(R.id.chartYearly)
                commonChart(chart, measurementSeries)
                chart.configuration.title.text = String.format(
                    getString(R.string.plugin_measurement_title_yearly),
                    measurementSeries.description
                )
                chart.configuration.series.clear()
                chart.configuration.series.add(TimeSeries(data))
                chart.configuration.series[0].color = resources.getColor(R.color.colorAccent, null)
                chart.draw()
            }
        }
    }

    /**
     * Applies the styling shared by all four charts and, when the series has an alert range,
     * shades the areas outside it.
     */
    private fun commonChart(chart: ChartView, measurementSeries: MeasurementSeries) {
        chart.configuration.backgroundColor = Color.parseColor("#F8F8F8")
        chart.configuration.title.fontSize = 15F
        chart.configuration.xAxis.title.text = "Date and time"
        chart.configuration.yAxis.title.text = measurementSeries.field
        if (measurementSeries.rangeFieldAlert != null) {
            // Clearing before adding stops bands from accumulating over repeated renders, and it
            // keeps indices 0 and 1 pointing at the two bands created here.
            chart.configuration.yAxis.plotBands.clear()
            chart.configuration.yAxis.plotBands.add(PlotBand())
            // The lower band runs from the most negative float up to the alert minimum. With a
            // range of 10 to 30, for example, values below 10 fall in this band and values above
            // 30 fall in the second band.
            chart.configuration.yAxis.plotBands[0].min =
                -Float.MAX_VALUE
            chart.configuration.yAxis.plotBands[0].max =
                measurementSeries.rangeFieldAlert.min
            // The colour is in #AARRGGBB form, so the 0x10 alpha makes the red band mostly
            // transparent.
            chart.configuration.yAxis.plotBands[0].color =
                Color.parseColor("#10FF0000")
            chart.configuration.yAxis.plotBands.add(PlotBand())
            chart.configuration.yAxis.plotBands[1].min =
                measurementSeries.rangeFieldAlert.max
            chart.configuration.yAxis.plotBands[1].max =
                Float.MAX_VALUE
            chart.configuration.yAxis.plotBands[1].color =
                Color.parseColor("#10FF0000")
        }
    }

    override fun onResume() {
        super.onResume()
        val nodeId = parameters["nodeId"]
        val field = parameters["field"]
        if (nodeId != null && field != null) {
            // The job runs on the main dispatcher, so the presenter calls and the chart updates
            // they trigger start on the UI thread.
            timer = GlobalScope.launch(Dispatchers.Main) {
                while (true) {
                    presenter.loadByNodeId(this@MeasurementFragment, nodeId, field, "DAY", 288)
                    presenter.loadByNodeId(this@MeasurementFragment, nodeId, field, "WEEK", 7 * 24)
                    presenter.loadByNodeId(this@MeasurementFragment, nodeId, field, "MONTH", 10 * 24)
                    presenter.loadByNodeId(this@MeasurementFragment, nodeId, field, "YEAR", 366)
                    // The delay is 300000 ms, or five minutes. It is also the suspension point
                    // where a cancellation from onPause takes effect, which ends the loop.
                    delay(300000)
                }
            }
        } else {
            somethingHappened()
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer is only started when the node id and field are given
        if (::timer.isInitialized) {
            // Cancelling stops the polling while the fragment is paused, and onResume then starts
            // a new job.
            timer.cancel()
        }
    }

    /**
     * Method overrided from [ScreenFragment], show the refresh indicator.
     *
     * @see ScreenFragment
     */
    override fun showLoading() {
        // requireView throws if the fragment has no view, so this is only valid between view
        // creation and destruction.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).isRefreshing =
            true
    }

    /**
     * Method overrided from [ScreenFragment], hide the refresh indicator.
     *
     * @see ScreenFragment
     */
    override fun hideLoading() {
        // This clears the same indicator that showLoading sets, including the one started by a
        // swipe gesture.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).isRefreshing =
            false
    }
}
