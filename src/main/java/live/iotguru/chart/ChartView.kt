/*
 * Custom Android view that paints a chart from one shared Configuration. Each onDraw refreshes
 * screen size and density and passes the configuration to every time-series entry. It then fills
 * the background and measures margins only after draw() has flagged a reset. Finally it paints the
 * axes, the title and the series, in that order.
 */
package live.iotguru.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import live.iotguru.chart.configuration.Configuration
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.render.RenderTimeSeries
import live.iotguru.chart.render.RenderTitle
import live.iotguru.chart.render.RenderXAxis
import live.iotguru.chart.render.RenderYAxis

class ChartView(
    context: Context, attributeSet: AttributeSet,
) : View(context, attributeSet) {
    val configuration = Configuration()

    /**
     * Starts true so the first onDraw measures margins; draw() sets it again.
     */
    var invalidated = true;


    /**
     * Resets the computed axis ranges and the margins, marks the view
     * as invalidated so the margins are measured again, and requests a redraw.
     */
    fun draw() {
        invalidated = true
        // These are sentinels: any real value compares below min and above max.
        configuration.xAxis.min = Long.MAX_VALUE
        configuration.xAxis.max = Long.MIN_VALUE
        configuration.yAxis.min = Float.MAX_VALUE
        configuration.yAxis.max = -Float.MAX_VALUE
        configuration.screen.margin.bottom = 0f
        configuration.screen.margin.left = 0f
        configuration.screen.margin.right = 0f
        configuration.screen.margin.top = 0f

        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        configuration.screen.scale = resources.displayMetrics.density
        configuration.screen.width = this.width * 1f
        configuration.screen.height = this.height * 1f


        configuration.series.forEach { series ->
                if (series is TimeSeries) {
                series.data.forEach {
                    it.process(configuration)
                }
            }
        }
        // The background fills the whole view first, covering whatever was drawn before.
        val backgroundPaint = Paint()
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color = configuration.backgroundColor
        backgroundPaint.pathEffect = null // To draw a normal rectangle
        val bounds = Rect(0,0, this.width, this.height)
        c.drawRect(bounds, backgroundPaint)

        // Margins are measured only after a reset, not on every redraw, and draw() zeroes them
        // first.
        if (invalidated) {
            RenderTitle.doMargin(configuration, c)
            RenderXAxis.doMargin(configuration, c)
            RenderYAxis.doMargin(configuration, c)
            invalidated = false
        }

        RenderXAxis.onDraw(configuration, c)
        RenderYAxis.onDraw(configuration, c)
        RenderTitle.onDraw(configuration, c)

        // Series are drawn last so their lines sit on top of the axes and title.
        RenderTimeSeries.onDraw(configuration, c)
    }
}
