/*
 * Styling for an axis grid: visibility, line colour and width, and font.
 */
package live.iotguru.chart.configuration

import android.graphics.Color

class Grid {

	var enabled = true
	var lineColor = Color.LTGRAY
	var lineWidth = 1f
	var fontColor = Color.BLACK
	var fontSize = 10f

}
