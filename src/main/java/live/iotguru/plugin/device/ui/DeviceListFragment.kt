/*
 * Shows the user's devices in a name-sorted list with pull-to-refresh, an empty or error
 * placeholder, and a button that routes to the add-device screen. The widgets are wired only when
 * a stored access token exists. Each resume first draws the list cached in DeviceRepository, then
 * has DeviceListPresenter reload it every minute until pause. The presenter calls back
 * renderDeviceList, showLoading, hideLoading or showError, and renderDeviceList writes each fresh
 * list back to the repository for the next resume.
 */
package live.iotguru.plugin.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.iotguru.R
import live.iotguru.network.domain.Device
import live.iotguru.plugin.device.network.DeviceRepository
import live.iotguru.plugin.device.ui.helper.DeviceListItemAdapter
import live.iotguru.ui.fragment.DividerItemDecoration
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment
import timber.log.Timber

@SuppressLint("ValidFragment")
class DeviceListFragment(private val presenter: DeviceListPresenter, private val deviceRepository: DeviceRepository, private val router: Router): ScreenFragment() {

    private val layoutResId = R.layout.fragment_device_list
    /**
     * Assigned in onResume and cancelled in onPause, so onPause relies on a preceding onResume
     * having set it.
     */
    private lateinit var timer: Job

    override val view: Int? = layoutResId

    @AddTrace(name = "DeviceListFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stopped at the end of the method, so the trace covers both the missing-token path and
        // the widget wiring.
        val trace = FirebasePerformance.startTrace("DeviceListFragment")
        super.onViewCreated(view, savedInstanceState)

        getToolBar().title = String.format(getString(R.string.drawer_title), getString(R.string.app_name), getString(R.string.plugin_device_list_title))

        val sharedPref = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        val accessToken = sharedPref?.getString("accessToken", null)
        // Without a token nothing below is wired, so the list has no adapter and the nullable cast
        // in renderDeviceList then skips the update.
        if (accessToken == null) {
            somethingHappened()
        } else {

            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).setOnRefreshListener {
                presenter.deviceList(this)
            }
            // The placeholder is its own SwipeRefreshLayout, so pull-to-refresh still reloads
            // while the list is hidden.
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).setOnRefreshListener {
                presenter.deviceList(this)
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(view.context)
                itemAnimator = DefaultItemAnimator()
                addItemDecoration(DividerItemDecoration(view.context))
                // Starts with an empty list; tapping a row routes to /device/ followed by that
                // device's deviceId.
                adapter = DeviceListItemAdapter(this@DeviceListFragment.context, emptyList(), { item: Device -> router.dispatch("/device/${item.deviceId}") })
            }
            requireView().findViewById<FloatingActionButton>(R.id.fabAddItem).setOnClickListener {
                router.dispatch("/device/add")
            }

        }

        trace.stop()
    }

    override fun onResume() {
        super.onResume()
        renderDeviceList(deviceRepository.getDeviceList())
        // Reloads the device list periodically while the fragment is resumed
        timer = GlobalScope.launch(Dispatchers.Main) {
            // Runs until the Job is cancelled; each pass requests a reload and then suspends, so
            // the first reload is requested right after the cached list is drawn.
            while(true) {
                presenter.deviceList(this@DeviceListFragment)
                delay(RENDER_REFRESH_TIME)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        timer.cancel()
    }

    fun renderDeviceList(deviceList: List<Device>) {
        // An empty list swaps the list container for the placeholder and its empty message; a
        // non-empty one swaps them back, undoing an earlier error or empty state.
        if (deviceList.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fragmentEmptyMessage).text = getString(R.string.plugin_device_list_empty)
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.GONE
        }

        with (requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            // Rows are sorted by name before display, so names Pump and Fan show as Fan, Pump; the
            // update is skipped when no adapter was set.
            val deviceListAdapter = adapter
            (deviceListAdapter as DeviceListItemAdapter?)?.update(deviceList.sortedBy { it.name })
        }
        // The list is cached as received, so the next onResume can draw it before the network
        // answers.
        deviceRepository.updateDeviceList(deviceList)
    }

    /**
     * The cause is logged only when a Throwable is given; either way the list is hidden and the
     * placeholder shows the errorResId text.
     */
    override fun showError(t: Throwable?, errorResId: Int) {
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fragmentEmptyMessage).text = getString(errorResId)
    }

    override fun showLoading() {
        // Only a visible container shows the spinner.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility == View.VISIBLE) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).isRefreshing = true
        }
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility == View.VISIBLE) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).isRefreshing = true
        }
    }

    override fun hideLoading() {
        // Both spinners are cleared regardless of visibility, covering a container hidden while it
        // was refreshing.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)?.isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)?.isRefreshing = false
    }

    companion object {
        /**
         * Delay between reloads in milliseconds: 60,000 ms is one minute.
         */
        private const val RENDER_REFRESH_TIME = 60_000L
    }

}
