/*
 * Y-axis settings with grid, title, plot bands and kind; the internal min and max start as
 * sentinels that draw() resets.
 */
package live.iotguru.chart.configuration

class YAxis {
	var grid = Grid()
	var title = Title()
	var type = Type.VALUE
	var plotBands = mutableListOf<PlotBand>()

	/**
	 * -Float.MAX_VALUE is the lowest float, whereas Float.MIN_VALUE is the smallest positive one.
	 */
	internal var max = -Float.MAX_VALUE
	internal var min = Float.MAX_VALUE
	internal var scaleMax = Float.MIN_VALUE
	internal var scaleMin = Float.MAX_VALUE


	enum class Type {
		VALUE, RANGE
	}
}
