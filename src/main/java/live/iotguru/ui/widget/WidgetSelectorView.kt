/*
 * Shows a drawer list of default widget configurations that the user picks to add to a dashboard.
 * inflate stores the owning DashboardFragment, inflates the layout and hands it to onViewCreated,
 * which sets up the RecyclerView and its adapter. A tapped item is passed to the fragment's
 * addWidget. Errors and loading state are all routed through the fragment, so inflate must run
 * before any of them.
 */
package live.iotguru.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.drawer_widget_selector.view.*

import live.iotguru.R
import live.iotguru.plugin.dashboard.ui.DashboardFragment
import live.iotguru.ui.fragment.DividerItemDecoration
import live.iotguru.ui.widget.adapter.WidgetListItemAdapter
import live.iotguru.widget.chart.line.ChartLineWidget
import live.iotguru.widget.common.label.CommonLabelWidget
import live.iotguru.widget.common.slider.CommonSliderWidget
import live.iotguru.widget.display.value.DisplayValueWidget
import live.iotguru.widget.mqtt.onoff.MqttOnOffWidget

import timber.log.Timber

class WidgetSelectorView : FrameLayout {

    /**
     * Never null here, so the let branch in inflate always inflates.
     */
    private val viewId: Int? = R.layout.drawer_widget_selector
    /**
     * Set only by inflate; the error and loading methods throw if it is still unset.
     */
    private lateinit var parent: DashboardFragment
    private var view: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    /** layout **/

    fun inflate(
        parent: DashboardFragment,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        this.parent = parent
        return viewId?.let {
            // attachToRoot is false, so the caller must add the returned view to the container.
            inflater.inflate(
                it,
                container,
                false
            )
        }?.apply {
            onViewCreated(this)
        }
    }

    fun onViewCreated(view: View): View {
        this.view = view

        // view setups
        view.recycler_view.layoutManager =
            LinearLayoutManager(view.context)
        view.recycler_view.itemAnimator = DefaultItemAnimator()
        view.recycler_view.addItemDecoration(DividerItemDecoration(view.context))

        val items = listOf(
            ChartLineWidget.defaultConfiguration,
            CommonLabelWidget.defaultConfiguration,
            CommonSliderWidget.defaultConfiguration,
            DisplayValueWidget.defaultConfiguration,
            MqttOnOffWidget.defaultConfiguration
        )
        // Each tap passes the chosen default configuration to the dashboard.
        view.recycler_view.adapter = WidgetListItemAdapter(context, items) {
            parent.addWidget(it)
        }

        return view
    }

    /** views **/

    fun somethingHappened(t: Throwable? = null) {
        showError(t, R.string.something_happened_error)
    }

    fun showError(t: Throwable?, errorResId: Int) {
        parent.runOnActivity {
            // The error is logged only when a throwable is given; the snackbar shows either way.
            t?.let { Timber.e(t, context.getString(errorResId)) }
            // Indefinite length keeps the message up until the empty action is tapped, which
            // dismisses it.
            val snackBar: Snackbar = Snackbar.make(rootView, errorResId, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.something_happened_action) {}

            snackBar.show()
        }
    }

    fun showLoading() {
        parent.runOnActivity {
            parent.showLoading()
        }
    }

    fun hideLoading() {
        parent.runOnActivity {
            parent.hideLoading()
        }
    }
}
