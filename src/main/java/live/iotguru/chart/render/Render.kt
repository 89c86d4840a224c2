package live.iotguru.chart.render

import android.graphics.Canvas
import live.iotguru.chart.configuration.Configuration

/**
 * Render interface
 * A component that draws one part of the chart.
 */
internal interface Render {

    /**
     * This method is being called before onDraw method and used for calculating chart margins.
     */
    fun doMargin(configuration: Configuration, c: Canvas)

    /**
     * Draws the component on the Canvas.
     */
    fun onDraw(configuration: Configuration, c: Canvas)

}
