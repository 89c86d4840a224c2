package live.iotguru.chart.configuration

/**
 * Space in pixels between the view's edges and the plot area, measured by the renderers.
 */
class Margin {
    var top = 0f
    var bottom = 0f
    var left = 0f
    var right = 0f
}
