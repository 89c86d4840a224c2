/*
 * Lets the user create a node: a click on the create button checks the name and description
 * fields, builds a Node stamped with the current time and hands it to NodeAddPresenter. When the
 * presenter reports success, renderNodeAdd stores the returned node in NodeRepository and routes
 * to the node list. The button is wired up only when an access token is stored; otherwise the
 * screen reports a failure at once.
 */
package live.iotguru.plugin.node.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.StringRes

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace

import java.util.Date

import kotlinx.android.synthetic.main.fragment_node_add.view.*

import live.iotguru.R
import live.iotguru.network.domain.Node
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

import timber.log.Timber

@SuppressLint("ValidFragment")
class NodeAddFragment constructor(private val presenter: NodeAddPresenter,
                                  private val nodeRepository: NodeRepository,
                                  private val router: Router) : ScreenFragment() {

    override val view = R.layout.fragment_node_add

    @AddTrace(name = "NodeAddFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Create a new trace
        val trace: Trace = FirebasePerformance.startTrace("NodeAddFragment")

        super.onViewCreated(view, savedInstanceState)

        getToolBar()
                .setTitle(String.format(getString(R.string.drawer_title),
                        getString(R.string.app_name), getString(R.string.plugin_node_add_title)))

        // The token's value is not used here; only whether it is present decides if the form can
        // submit.
        val credential = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        credential?.getString("accessToken", null)?.let {
            requireView().createButton.setOnClickListener {
                startAddNodeFlow()
            }
        } ?: run {
            // Without a stored token the create button never gets a listener, so the form cannot
            // be sent.
            somethingHappened()
        }

        // Stop the trace
        trace.stop()
    }

    /**
     * Clears the errors left by an earlier attempt, so each click starts clean and shows only the
     * check that fails now.
     */
    private fun resetForm() {
        requireView().nameField.error = null
        requireView().descriptionField.error = null
        requireView().errorMessage.text = null
        requireView().errorMessage.visibility = View.GONE
    }

    private fun startAddNodeFlow() {
        resetForm()

        val name = requireView().nameField.text.toString()
        val description = requireView().descriptionField.text.toString()

        // The checks run name first, then description, and each failure returns early, so at most
        // one field shows an error and takes focus per click.
        if (TextUtils.isEmpty(name)) {
            requireView().nameField.error = getString(R.string.plugin_node_add_validation_field_required)
            requireView().nameField.requestFocus()
            return
        }

        // The length counts UTF-16 chars: a 24-char name passes and a 25-char name fails.
        if (name.length > NAME_LENGTH) {
            // NAME_LENGTH is both the plural quantity and the format argument, so the message can
            // read "at most 24 characters".
            requireView().nameField.error = resources
                    .getQuantityString(R.plurals.plugin_node_add_validation_field_too_long, NAME_LENGTH, NAME_LENGTH)
            requireView().nameField.requestFocus()
            return
        }

        if (TextUtils.isEmpty(description)) {
            requireView().descriptionField.error = getString(R.string.plugin_node_add_validation_field_required)
            requireView().descriptionField.requestFocus()
            return
        }

        if (description.length > DESCRIPTION_LENGTH) {
            requireView().descriptionField.error = resources
                    .getQuantityString(R.plurals.plugin_node_add_validation_field_too_long, DESCRIPTION_LENGTH, DESCRIPTION_LENGTH)
            requireView().descriptionField.requestFocus()
            return
        }

        // Only description, a creation time in epoch milliseconds and name are filled; the other
        // fields are null, empty or zero.
        presenter.add(this, Node(null, null, description, null, null, Date().time, name, null,
                emptyMap(), 0L, ArrayList(), null, null))

    }

    /**
     * NodeAddPresenter calls this only for an HTTP 200 with a body, and the node stored is the one
     * from that response.
     */
    fun renderNodeAdd(node: Node) {
        nodeRepository.updateNode(node)
        router.dispatch("/node/list", true)
    }


    /**
     * Only logs the error; the form shows nothing, and a null throwable is not logged at all.
     */
    override fun showError(t: Throwable?, @StringRes errorResId: Int) {
        t?.let {
            Timber.e(it, getString(errorResId))
        }
    }

    override fun showLoading() {
        requireView().fragmentProgress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE rather than GONE keeps the progress view's space, so the layout does not
        // shift.
        requireView().fragmentProgress.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * Upper bounds on input length, inclusive, used by the checks and the error text.
         */
        protected const val NAME_LENGTH: Int = 24
        protected const val DESCRIPTION_LENGTH: Int = 96
    }

}
