/*
 * Shows one node, picked by the nodeId route parameter, with its name, description and field list.
 * onViewCreated sets up the list, the refresh handlers and the add button, then asks
 * NodeDetailsPresenter to find the node. onResume first paints any copy already in NodeRepository,
 * and renderNodeDetails fills the screen and writes the node back to the repository. showError
 * swaps the list for an empty placeholder that can also be pulled to refresh.
 */
package live.iotguru.plugin.node.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace

import java.util.UUID

import kotlinx.android.synthetic.main.fragment_node_details.view.*

import live.iotguru.R
import live.iotguru.network.domain.Node
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.plugin.node.ui.helper.FieldListItemAdapter
import live.iotguru.ui.fragment.DividerItemDecoration
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

import timber.log.Timber

@SuppressLint("ValidFragment")
class NodeDetailsFragment constructor(private val presenter: NodeDetailsPresenter,
                                      private val nodeRepository: NodeRepository,
                                      private val router: Router) : ScreenFragment() {

    override val view = R.layout.fragment_node_details

    @AddTrace(name = "NodeDetailsFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Create a new trace
        val trace: Trace = FirebasePerformance.startTrace("NodeDetailsFragment")

        super.onViewCreated(view, savedInstanceState)

        getToolBar()
                .setTitle(String.format(getString(R.string.drawer_title),
                        getString(R.string.app_name), getString(R.string.plugin_node_details_title)))

        val credential = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        credential?.getString("accessToken", null)?.let {

            // A missing or malformed nodeId makes UUID.fromString throw, which runCatching turns
            // into null; the screen then fails and returns early, so the trace has to be stopped
            // here as well.
            val nodeId: UUID? = runCatching { UUID.fromString(parameters["nodeId"]) }.getOrNull() ?: run {
                somethingHappened()
                trace.stop()
                return
            }

            nodeId?.let {
                requireView().fragmentSwipeContainer.setOnRefreshListener {
                    presenter.find(this, it)
                }
                // The placeholder refreshes too, so the user can retry after an error has hidden
                // the list.
                requireView().fragmentEmptyPlaceholder.setOnRefreshListener {
                    presenter.find(this, it)
                }

                with(requireView().recyclerView) {

                    layoutManager = LinearLayoutManager(view.context)
                    itemAnimator = DefaultItemAnimator()
                    addItemDecoration(DividerItemDecoration(view.context))

                    // The adapter starts empty until a node arrives; a field click routes to
                    // /measurement/<nodeId>/<field name>.
                    adapter = FieldListItemAdapter(this@NodeDetailsFragment.context, emptyList()) { name ->
                        router.dispatch("/measurement/$it/${name}")
                    }

                }

                // Starts the first load right away, without waiting for a pull to refresh.
                presenter.find(this, it)

                // The click's view is named _ so that it still refers to the node id in the route.
                requireView().fabAddItem.setOnClickListener { _ ->
                    router.dispatch("/node/$it/addField")
                }

            }


        } ?: run {
            // Without an access token no listener or adapter is set up and the presenter is never
            // asked.
            somethingHappened()
        }

        // Stop the trace
        trace.stop()
    }

    /**
     * A node already in the repository is rendered right away, without waiting for find(). A
     * malformed nodeId finds none.
     */
    override fun onResume() {
        super.onResume()
        runCatching { UUID.fromString(parameters["nodeId"]) }.getOrNull()?.let {
            nodeRepository.getNode(it)
        }?.let {
            renderNodeDetails(it)
        }
    }

    fun renderNodeDetails(node: Node) {
        runOnActivity {
            // Undoes a hide done by showError, so a later success brings the list back.
            requireView().fragmentSwipeContainer.visibility = View.VISIBLE
            requireView().fragmentEmptyPlaceholder.visibility = View.GONE
            requireView().nodeName.text = node.name
            requireView().nodeDescription.text = node.description
            (requireView().recyclerView.adapter as FieldListItemAdapter?)?.update(node.fields)
        }
        // Each render, including one from the cached copy in onResume, writes the node back to the
        // repository.
        nodeRepository.updateNode(node)
    }


    override fun showError(t: Throwable?, @StringRes errorResId: Int) {
        t?.let {
            Timber.e(it, getString(errorResId))
        }
        // Hides the list and shows the error text in the placeholder, keeping it pullable to
        // retry.
        requireView().fragmentSwipeContainer.visibility = View.GONE
        requireView().fragmentEmptyPlaceholder.visibility = View.VISIBLE
        requireView().fragmentEmptyMessage.text = getString(errorResId)
    }

    override fun showLoading() {
        // Only the container that is visible shows the spinner; if both are hidden, no loading
        // state is shown.
        if (requireView().fragmentSwipeContainer.visibility == View.VISIBLE) {
            requireView().fragmentSwipeContainer.isRefreshing = true
        }
        if (requireView().fragmentEmptyPlaceholder.visibility == View.VISIBLE) {
            requireView().fragmentEmptyPlaceholder.isRefreshing = true
        }
    }

    override fun hideLoading() {
        requireView().fragmentSwipeContainer?.isRefreshing = false
        requireView().fragmentEmptyPlaceholder?.isRefreshing = false
    }

}
