/*
 * Pairs each widget's display view with its settings view.
 */
package live.iotguru.ui.widget

interface Widget {

    fun view(): WidgetView

    fun settings(): WidgetSettingsView
}
