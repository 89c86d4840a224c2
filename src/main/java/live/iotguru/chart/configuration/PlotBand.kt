/*
 * A coloured y-axis band between min and max, yellow by default.
 */
package live.iotguru.chart.configuration

import android.graphics.Color

class PlotBand {

	var max = 0f
	var min = 0f
	var color = Color.YELLOW

}
