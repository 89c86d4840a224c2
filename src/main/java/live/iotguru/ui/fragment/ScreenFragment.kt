package live.iotguru.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import live.iotguru.R

import timber.log.Timber

/**
 * Base of the dashboard's screens. A screen names its layout in view, gets the activity's toolbar
 * through setToolBar before it is shown, and its route parameters through setParameters.
 */
abstract class ScreenFragment : Fragment() {

    open val view: Int? = null

    private lateinit var toolBar: Toolbar

    private var routeParameters: Map<String, String> = mapOf()

    val parameters: Map<String, String>
        get() = routeParameters

    fun getToolBar(): Toolbar = toolBar

    fun setToolBar(toolBar: Toolbar) {
        this.toolBar = toolBar
    }

    fun setParameters(parameters: Map<String, String>): ScreenFragment {
        routeParameters = parameters
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        view?.let { inflater.inflate(it, container, false) }

    /**
     * Runs the action on the main thread while the screen still has its view; a result that
     * arrives after the screen is gone is dropped.
     */
    fun runOnActivity(action: () -> Unit) {
        activity?.runOnUiThread {
            if (isAdded && getView() != null) action()
        }
    }

    fun somethingHappened(t: Throwable? = null) {
        showError(t, R.string.something_happened_error)
    }

    open fun showError(t: Throwable?, errorResId: Int) {
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
        getView()?.let { Snackbar.make(it, errorResId, Snackbar.LENGTH_LONG).show() }
    }

    abstract fun showLoading()

    abstract fun hideLoading()
}
