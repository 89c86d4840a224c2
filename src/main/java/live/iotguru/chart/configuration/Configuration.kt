/*
 * Holds the chart settings that ChartView and the renderers read, including screen size and axis
 * ranges.
 */
package live.iotguru.chart.configuration

import android.graphics.Color

class Configuration {
    val screen = Screen()
    val title = Title()
    var backgroundColor = Color.WHITE
    val xAxis = XAxis()
    val yAxis = YAxis()
	val series = mutableListOf<Series>()
}
