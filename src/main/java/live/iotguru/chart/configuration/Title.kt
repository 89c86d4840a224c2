/*
 * Text, colour, size and visibility of a title, used for the chart and each axis.
 */
package live.iotguru.chart.configuration

import android.graphics.Color

class Title {
	var enabled = true
	var text: String = "Chart title"
	var fontColor = Color.BLACK
	var fontSize = 10f
}
