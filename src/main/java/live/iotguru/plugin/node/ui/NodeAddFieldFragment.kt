/*
 * Shows a form for adding a field to the node named by the route's nodeId parameter. When the view
 * is created, it checks for a stored access token and wires the create button. A click validates
 * the field name, parses the nodeId and passes both to NodeAddFieldPresenter. The presenter calls
 * back renderNodeAddField on success or somethingHappened on failure. showLoading and hideLoading
 * toggle the progress bar while the request runs.
 */
package live.iotguru.plugin.node.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace

import java.util.UUID

import live.iotguru.R
import live.iotguru.network.domain.Field
import live.iotguru.plugin.node.network.NodeRepository
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment

import timber.log.Timber

/**
 * A simple [Fragment] subclass.
 *
 */

@SuppressLint("ValidFragment")
class NodeAddFieldFragment constructor(
    private val presenter: NodeAddFieldPresenter,
    private val nodeRepository: NodeRepository,
    private val router: Router
) : ScreenFragment() {
    override val view = R.layout.fragment_node_add_field

    @AddTrace(name = "NodeAddFieldFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("NodeAddFieldFragment")
        super.onViewCreated(view, savedInstanceState)

        // Set the title of the parent Activity
        getToolBar().title = String.format(getString(R.string.drawer_title), getString(R.string.app_name), getString(R.string.plugin_node_add_field_title))

        // Without an access token in the CREDENTIAL preferences, the create button is never wired,
        // so the form cannot submit. The trace is stopped before this early return so it is not
        // left running.
        val sharedPref =
            activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        val accessToken = sharedPref?.getString("accessToken", null)
        if (accessToken == null) {
            somethingHappened()
            trace.stop()
            return
        }

        this.requireView().findViewById<MaterialButton>(R.id.createButton)
            .setOnClickListener { startAddFieldFlow() }
        trace.stop()
    }

    private fun resetForm() {
        this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField).error = null
        this.requireView().findViewById<TextView>(R.id.errorMessage).text = null
        this.requireView().findViewById<TextView>(R.id.errorMessage).visibility = View.GONE
    }

    private fun startAddFieldFlow() {
        // Clears any error left by a previous attempt before validating again.
        resetForm()

        val field = this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField).text.toString()
        when {
            TextUtils.isEmpty(field) -> {
                this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField).error =
                    getString(R.string.plugin_node_add_field_validation_field_required)
                this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField)
                    .requestFocus()
                return
            }
            // Names must be 2 to 24 ASCII letters or digits. For example, temp1 passes, while a,
            // temp-1 and any 25-character name fail.
            !field.matches("^[a-zA-Z0-9]{2,24}$".toRegex()) -> {
                this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField).error =
                    getString(R.string.plugin_node_add_field_validation_field_invalid_field)
                this.requireView().findViewById<AutoCompleteTextView>(R.id.fieldField)
                    .requestFocus()
                return
            }
        }
        // A missing nodeId, a non-String value or a malformed UUID all throw inside runCatching.
        // Each ends in somethingHappened, and the presenter is never called.
        val nodeId: UUID = runCatching { UUID.fromString(parameters["nodeId"] as String) }.getOrNull() ?: run {
            somethingHappened()
            return
        }

        presenter.addField(this, nodeId, field)
    }

    fun renderNodeAddField(field: Field) {
        // Goes to the details screen of the field's node, which NodePlugin resolves through its
        // generic nodeId pattern.
        router.dispatch("/node/${field.nodeId}", true)
    }

    override fun showError(t: Throwable?, errorResId: Int) {
        // Only logs, and only when a throwable is given; nothing is shown to the user here.
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
    }

    override fun showLoading() {
        this.requireView().findViewById<ProgressBar>(R.id.fragment_progress).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE hides the bar but keeps its layout space, so the form does not shift.
        this.requireView().findViewById<ProgressBar>(R.id.fragment_progress).visibility = View.INVISIBLE
    }
}
