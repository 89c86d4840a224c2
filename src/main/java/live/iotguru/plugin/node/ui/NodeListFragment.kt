/*
 * Shows the user's nodes in a pull-to-refresh list, with a placeholder layout for the empty and
 * error states that can also be pulled to refresh. onViewCreated reads the access token and
 * userShortId from the "CREDENTIAL" shared preferences, then wires up the refresh listeners, the
 * adapter and the add button. onResume first renders the cached list from NodeRepository, then
 * starts a loop that asks NodeListPresenter to reload. onPause cancels that loop. The presenter
 * calls back into renderNodeList, which switches between the list and the placeholder, feeds the
 * adapter and stores the list back into the repository.
 */
package live.iotguru.plugin.node.ui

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
import live.iotguru.network.domain.Node
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.ui.helper.NodeListItemAdapter
import live.iotguru.ui.fragment.DividerItemDecoration
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

import timber.log.Timber

@SuppressLint("ValidFragment")
class NodeListFragment(
        private val presenter: NodeListPresenter,
        private val nodeRepository: NodeRepository,
        private val router: Router
) : ScreenFragment() {
    override val view: Int? = R.layout.fragment_node_list
    /**
     * This stays uninitialized when onViewCreated returns early, so the reload loop checks
     * isInitialized before using it.
     */
    private lateinit var userShortId: String
    /**
     * Assigned in onResume and cancelled in onPause, so onPause depends on onResume having run
     * first.
     */
    private lateinit var timer: Job

    @AddTrace(name = "NodeListFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every return path below stops this trace, so any new early return must also call
        // trace.stop().
        val trace = FirebasePerformance.startTrace("NodeListFragment")

        super.onViewCreated(view, savedInstanceState)

        getToolBar().title = String.format(
                getString(R.string.drawer_title),
                getString(R.string.app_name),
                getString(R.string.plugin_node_list_title)
        )

        val sharedPreferences = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)

        // With no stored access token, no listeners or adapter are set and userShortId is never
        // assigned, so the periodic reload quietly skips.
        if (sharedPreferences?.getString("accessToken", null) == null) {
            somethingHappened()

            trace.stop()

            return
        }

        try {
            // sharedPreferences is non-null here because a null value already failed the token
            // check above. A missing userShortId becomes an empty string.
            userShortId = sharedPreferences.getString("userShortId", "")!!

            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).setOnRefreshListener {
                presenter.nodeList(this, userShortId)
            }

            // The placeholder is also a SwipeRefreshLayout, so the user can pull to retry from the
            // empty or error message.
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).setOnRefreshListener {
                presenter.nodeList(this, userShortId)
            }
        } catch (ex: IllegalArgumentException) {
            // An IllegalArgumentException from the block above is reported in the same way as a
            // missing token.
            somethingHappened()

            trace.stop()

            return
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(view.context))
        // The adapter starts empty and is filled later by renderNodeList. Tapping a node
        // dispatches the route "/node/<nodeId>".
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = NodeListItemAdapter(
                context,
                emptyList(),
                { node -> router.dispatch("/node/${node.nodeId}") }
        )

        requireView().findViewById<FloatingActionButton>(R.id.fabAddItem).setOnClickListener {
            router.dispatch("/node/add")
        }

        trace.stop()
    }

    override fun onResume() {
        super.onResume()

        // Renders the cached list before any network reply arrives. renderNodeList also writes
        // this same list back to the repository.
        renderNodeList(nodeRepository.getNodeList())

        // Reload the node list every minute while the fragment is resumed
        timer = GlobalScope.launch(Dispatchers.Main) {
            while (true) {
                // Skips the request when onViewCreated bailed out before userShortId was set.
                if (::userShortId.isInitialized) {
                    presenter.nodeList(this@NodeListFragment, userShortId)
                }

                // 60 * 1000L is 60000 ms, so the first reload runs immediately on resume and then
                // once a minute on the main dispatcher.
                delay(60 * 1000L)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Cancellation takes effect at the loop's next suspension in delay, ending the periodic
        // reloads while the fragment is paused.
        timer.cancel()
    }

    fun renderNodeList(nodeList: List<Node>) {
        runOnActivity {
            // An empty list hides the list container and shows the placeholder with the empty
            // message. The adapter gets a copy sorted by name, so names B, A, C display as A, B,
            // C. Because the adapter cast is nullable, a missing adapter simply skips the update.
            if (nodeList.isEmpty()) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.fragmentEmptyMessage).text = getString(R.string.plugin_node_list_empty)
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.GONE
            }

            (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as NodeListItemAdapter?)
                    ?.update(nodeList.sortedBy { it.name })
        }

        // Runs outside runOnActivity and stores the list in its received order, not the sorted
        // order.
        nodeRepository.updateNodeList(nodeList)
    }

    override fun showError(t: Throwable?, errorResId: Int) {
        // The throwable is only logged when present, but the message resource is shown in either
        // case.
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }

        // Errors swap the list for the placeholder, and the placeholder's refresh listener from
        // onViewCreated lets the user retry.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.fragmentEmptyMessage).text = getString(errorResId)
    }

    override fun showLoading() {
        // Only whichever layout is currently visible shows the refresh spinner.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).visibility == View.VISIBLE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).isRefreshing = true

        if (requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).visibility == View.VISIBLE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).isRefreshing = true
    }

    override fun hideLoading() {
        // Both spinners are cleared regardless of which layout is visible.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)?.isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)?.isRefreshing = false
    }
}
