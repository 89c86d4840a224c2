/*
 * Dashboard card that shows one float measurement with its unit and keeps it up to date.
 * onViewCreated builds Params, shows "--" and starts a main-thread coroutine loop that asks the
 * presenter for the value every autoRefresh seconds. The presenter answers through
 * renderDisplayValue. A tap triggers one extra load, a configuration change rebuilds Params and
 * restarts the loop, and detaching the view cancels it.
 */
package live.iotguru.widget.display.value.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.iotguru.R
import live.iotguru.network.domain.Measurement
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetView

@SuppressLint("ViewConstructor")
class DisplayValueView(
    context: Context,
    private val presenter: DisplayValuePresenter
) : WidgetView(context) {

    override val viewId = R.layout.widget_display_value

    private lateinit var params: DisplayValuePresenter.Params

    /**
     * The running refresh loop. It lives in GlobalScope, so only the cancel calls here and in the
     * detach listener stop it.
     */
    private var timer: Job? = null

    @AddTrace(name = "DisplayValueView")
    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        val trace = FirebasePerformance.startTrace("DisplayValueView")

        params = DisplayValuePresenter.Params(widgetConfiguration)
        super.onViewCreated(view, widgetConfiguration)

        view.findViewById<TextView>(R.id.unitText).also { it.text = params.unitText }
        view.findViewById<TextView>(R.id.valueText).also {
            // Placeholder until the first load answers.
            it.text = "--"
        }

        autoRefresh()

        // The refresh loop ends when the card leaves the window: deleted, or its dashboard gone.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                timer?.cancel()
            }
        })

        view.setOnClickListener {
            presenter.loadFloatValue(this@DisplayValueView, params.nodeKey, params.fieldName)
        }

        trace.stop()
        return view
    }

    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        // The loop reads params on each pass, so a running loop sees this new value even before
        // autoRefresh restarts it.
        params = DisplayValuePresenter.Params(widgetConfiguration)
        super.onConfigurationChanged(widgetConfiguration)

        view.findViewById<TextView>(R.id.unitText).also { it.text = params.unitText }

        autoRefresh()
    }

    @SuppressLint("SetTextI18n")
    fun renderDisplayValue(value: Measurement?) {
        // Null means no usable value: a missing body, a 204 or any non-200 status.
        if (value == null) {
            view.findViewById<TextView>(R.id.valueText).also { it.text = "--" }
            view.findViewById<ImageView>(R.id.problem_mark).also { it.visibility = View.VISIBLE }
        } else {
            // Two decimals in the default locale, so 21.456 shows as 21.46.
            view.findViewById<TextView>(R.id.valueText).also { it.text = "%.2f".format(value.floatValue) }
            view.findViewById<ImageView>(R.id.problem_mark).also { it.visibility = View.INVISIBLE }
        }
    }

    private fun autoRefresh() {
        // A refresh interval of zero or less starts no new loop, and a running loop ends at its
        // next pass.
        if (params.autoRefresh > 0) {
            timer?.also {
                if (it.isActive) {
                    it.cancel()
                }
            }

            // Reloads the value every autoRefresh seconds until the job is cancelled
            timer = GlobalScope.launch(Dispatchers.Main) {
                while (params.autoRefresh > 0) {
                    presenter.loadFloatValue(this@DisplayValueView, params.nodeKey, params.fieldName)
                    // autoRefresh is in seconds, so a value of 5 waits 5000 ms before the next
                    // load. Cancelling the job ends the loop at this delay.
                    delay(1000L * params.autoRefresh)
                }
            }
        }
    }
}
