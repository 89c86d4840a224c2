/*
 * Drawing area in pixels, margins and display density, which ChartView sets on each draw.
 */
package live.iotguru.chart.configuration

class Screen {
    var width = 0f
    var height = 0f
    var margin = Margin()
    var scale = 1f
}
