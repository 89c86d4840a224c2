/*
 * A base for dashboard widgets that inflates a subclass's layout, shows the configured title, and
 * sends loading and error feedback through the owning DashboardFragment. inflate must run before
 * showError, showLoading or hideLoading, because it is what stores parent. setTitle must be called
 * before inflate or onConfigurationChanged, since both write to the lateinit title. In settings
 * mode the layout goes into the container's customSettingsContainer, and the container itself
 * becomes view.
 */
package live.iotguru.ui.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.dashboard.ui.DashboardFragment

import timber.log.Timber

abstract class WidgetView : FrameLayout {

    lateinit var view: View
    lateinit var parent: DashboardFragment
    lateinit var title: TextView
    /**
     * When this is null, inflate returns null after setting parent and never calls onViewCreated.
     */
    open val viewId: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )


    fun inflate(
        parent: DashboardFragment,
        inflater: LayoutInflater,
        container: ViewGroup,
        widgetConfiguration: WidgetConfiguration,
        settings: Boolean = false
    ): View? {
        this.parent = parent
        // Passing false means the container only supplies layout params. In the normal branch,
        // attaching the returned view is left to the caller.
        val inflated = viewId?.let { inflater.inflate(it, container, false) }
        if (inflated == null) return inflated
        return if (settings) {
            // The whole container, not the inflated child, is passed on, so view and the return
            // value are the settings container.
            container.findViewById<LinearLayout>(R.id.customSettingsContainer).addView(inflated)
            onViewCreated(container, widgetConfiguration)
        } else {
            onViewCreated(inflated, widgetConfiguration)
        }
    }

    /**
     * Overrides should call super so view is set; it throws UninitializedPropertyAccessException
     * if setTitle was never called.
     */
    open fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        this.view = view
        title.text = widgetConfiguration.title
        return view
    }

    open fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        title.text = widgetConfiguration.title
    }

    /**
     * Returns this so the call can be chained before inflate.
     */
    open fun setTitle(title: TextView): WidgetView {
        this.title = title
        return this
    }

    fun somethingHappened(t: Throwable? = null) {
        showError(t, R.string.something_happened_error)
    }

    /**
     * The throwable is logged only when non-null. The indefinite snackbar, anchored to rootView,
     * stays until its action is tapped.
     */
    open fun showError(t: Throwable?, errorResId: Int) {
        parent.runOnActivity {
            if (t != null)
                Timber.e(t, context.getString(errorResId))
            Snackbar
                .make(this.rootView, errorResId, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.something_happened_action) {
                    // Clicking the action only dismisses the snackbar.
                }
                .show()
        }
    }

    open fun showLoading() {
        parent.runOnActivity {
            parent.showLoading()
        }
    }

    open fun hideLoading() {
        parent.runOnActivity {
            parent.hideLoading()
        }
    }

    fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }
}
