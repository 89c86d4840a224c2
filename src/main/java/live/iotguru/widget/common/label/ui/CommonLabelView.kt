/*
 * Dashboard display of the label widget. It shows the configuration's title and label text when
 * the view is created. Whenever the configuration changes, it rebuilds Params so the shown text
 * follows the latest saved values.
 */
package live.iotguru.widget.common.label.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.WidgetView

class CommonLabelView constructor(context: Context) :
    WidgetView(context) {
    override val viewId = R.layout.widget_common_label
    private lateinit var params: CommonLabelPresenter.Params

    @AddTrace(name = "CommonLabelView")
    override fun onViewCreated(
        view: View,
        widgetConfiguration: WidgetConfiguration
    ): View {
        val performanceTrace =
            FirebasePerformance.startTrace("CommonLabelView")
        // The view is kept so onConfigurationChanged can look up the label TextView later.
        this.view = view
        params = CommonLabelPresenter.Params(widgetConfiguration)

        title.text = widgetConfiguration.title
        val labelText = view.findViewById<TextView>(R.id.labelText)
        labelText.text = params.labelText

        performanceTrace.stop()
        return view
    }

    /**
     * Relies on the view stored by onViewCreated, so it must only run after that. A fresh Params
     * is built because the old one holds the previous text.
     */
    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {
        params = CommonLabelPresenter.Params(widgetConfiguration)
        title.text = widgetConfiguration.title
        val labelText = view.findViewById<TextView>(R.id.labelText)
        labelText.text = params.labelText
    }
}
