/*
 * Base for chart series, holding the name, line colour and line width that subtypes share.
 */
package live.iotguru.chart.configuration

import android.graphics.Color

abstract class Series {
	var name: String = "Name of the series"
	var color: Int = Color.BLACK
	var lineWidth = 3f
}
