/*
 * X-axis settings; min and max are Long sentinels that draw() resets before every redraw.
 */
package live.iotguru.chart.configuration

class XAxis {
	var grid = Grid()
	var title = Title()
	var type = Type.DATETIME

	internal var max = Long.MIN_VALUE
	internal var min = Long.MAX_VALUE

	enum class Type {
		DATETIME
	}
}
