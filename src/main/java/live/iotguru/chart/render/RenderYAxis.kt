/*
 * Draws a chart's vertical axis onto an Android Canvas: filled plot bands, left and right axis
 * lines, labelled horizontal grid lines and an optional rotated title. doMargin widens the shared
 * left margin, which onDraw then reads back. onDraw first calls scaleStep, which writes rounded
 * scaleMin and scaleMax onto the YAxis, and every y position after that maps values through those
 * bounds, with scaleMax at the top margin and scaleMin at the bottom one.
 */
package live.iotguru.chart.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.round

import live.iotguru.chart.configuration.Configuration
import live.iotguru.chart.configuration.YAxis

object RenderYAxis : Render {

    /**
     * Each call adds to margin.left rather than setting it: twice the scaled title font size and
     * three times the scaled grid font size.
     */
    override fun doMargin(configuration: Configuration, c: Canvas) {
        if (configuration.yAxis.title.enabled) {
            configuration.screen.margin.left += configuration.yAxis.title.fontSize * configuration.screen.scale * 2
        }
        if (configuration.yAxis.grid.enabled) {
            configuration.screen.margin.left += configuration.yAxis.grid.fontSize * configuration.screen.scale * 3
        }
    }

    override fun onDraw(configuration: Configuration, c: Canvas) {
        val yAxis = configuration.yAxis
        val width = configuration.screen.width.toFloat()
        val height = configuration.screen.height.toFloat()
        val scale = configuration.screen.scale
        val bottom = configuration.screen.margin.bottom
        val top = configuration.screen.margin.top
        val left = configuration.screen.margin.left
        val right = configuration.screen.margin.right

        // Must run before any value-to-pixel mapping below, because it sets the scaleMin and
        // scaleMax that the mapping divides by.
        val scaleStep = scaleStep(yAxis)

        /** Draw plot bands. */
        for (plotBand in yAxis.plotBands) {
            val plotBandPaint = Paint().apply {
                style = Paint.Style.FILL
                color = plotBand.color
                pathEffect = null
            }
            // Value to y pixel: with top 10, height 210, bottom 0, scaleMin -15 and scaleMax 105,
            // a value of 45 lands at 10 + 200 * 60 / 120 = 110.
            val min =
                top + (height - top - bottom) * (yAxis.scaleMax - plotBand.min) / (yAxis.scaleMax - yAxis.scaleMin)
            val max =
                top + (height - top - bottom) * (yAxis.scaleMax - plotBand.max) / (yAxis.scaleMax - yAxis.scaleMin)
            val rect = Rect().apply {
                //set top of rectangle
                this.top = when {
                    max > top -> {
                        if (max > height - bottom) {
                            (height - bottom).toInt()
                        } else {
                            max.toInt()
                        }
                    }
                    else -> {
                        top.toInt()
                    }
                }
                //set bottom of rectangle
                this.bottom = when {
                    min > top -> {
                        if (min > height - bottom) {
                            (height - bottom).toInt()
                        } else {
                            min.toInt()
                        }
                    }
                    else -> {
                        top.toInt()
                    }
                }
                //set left of rectangle
                this.left = left.toInt()
                //set right of rectangle
                this.right = (width - right).toInt()
            }
            c.drawRect(rect, plotBandPaint)
        }

        /** Draw grid, currently draw only horizontal grid line, column grid is not supported. */
        //grid line painting
        val gridPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = yAxis.grid.lineColor
            strokeWidth = round(yAxis.grid.lineWidth * scale)
            pathEffect = null
        }
        val gridPath = Path()
        //draw left vertical axis
        gridPath.moveTo(left, top)
        gridPath.lineTo(left, (height - bottom))
        //draw right vertical axis
        gridPath.moveTo(width - right, top)
        gridPath.lineTo(width - right, (height - bottom))
        //draw horizontal grid lines, starting at scaleMin and stepping until scaleMax is reached
        var value = yAxis.scaleMin - scaleStep
        while (value < yAxis.scaleMax) {
            value += scaleStep
            val y =
                top + (height - top - bottom) * (yAxis.scaleMax - value) / (yAxis.scaleMax - yAxis.scaleMin)
            //draw grid line
            gridPath.moveTo(left - yAxis.grid.fontSize * 2 / 2.0f, y)
            gridPath.lineTo(width - right, y)
            //draw label text
            val textPaint = Paint().apply {
                color = yAxis.grid.fontColor
                textSize = (yAxis.grid.fontSize * scale)
                textAlign = Paint.Align.RIGHT
            }

            val text = String.format("%.2f", value)
            // Labels are right-aligned half a text size left of the plot edge, with the grid
            // line's y as their baseline.
            c.drawText(
                text,
                left - (textPaint.textSize / 2.0f),
                y,
                textPaint
            )
        }
        c.drawPath(gridPath, gridPaint)

        /** Draw title left, currently support only draw left text. */
        if (!yAxis.title.enabled) return
        val titlePaint = Paint().apply {
            color = yAxis.title.fontColor
            textSize = (yAxis.title.fontSize * scale)
            textAlign = Paint.Align.CENTER
        }
        // Rotating -90 degrees about the text anchor makes the centred title read upward along the
        // left edge. restore undoes the rotation for later drawing.
        c.save()
        c.rotate(
            -90f,
            titlePaint.textSize,
            top + (height - top - bottom) / 2.0f
        )
        c.drawText(
            configuration.yAxis.title.text,
            titlePaint.textSize,
            top + (height - top - bottom) / 2.0f,
            titlePaint
        )
        c.restore()
    }

    /**
     * This algorithm is used to calculate Y Axis scale step.
     */
    private fun scaleStep(yAxis: YAxis): Float {
        // Widens the range by a millionth on each side. When max equals min, it widens by a
        // millionth of |min| instead, or by 1e-6 at zero, so the interval below is never zero.
        var marginRange = yAxis.max.toDouble() - yAxis.min.toDouble()
        if (marginRange == 0.0) {
            if (yAxis.min != 0.0f) {
                marginRange = (1.0E-6 * abs(yAxis.min).toDouble())
            } else {
                marginRange = 1.0E-6
            }
        } else {
            marginRange *= 1.0E-6
        }
        val max = (yAxis.max).toDouble() + marginRange
        val min = (yAxis.min).toDouble() - marginRange

        // Aims for about nine intervals, scales the interval to a mantissa in [1, 10), then takes
        // the smallest entry in steps not below it. For example, min 0 and max 90 give an interval
        // of about 10.00002, an exponent of -1 and a mantissa of about 1.000002, so step 1.5
        // scales back to 15.
        val interval = (max - min) / 9.0

        val steps: FloatArray = floatArrayOf(1F, 1.5F, 2F, 2.5F, 5F, 7.5F, 10F)

        val exponent = floor(log10(abs(interval))) * -1.0

        val first = interval * 10.0.pow(exponent)

        val stepSizesToUse = mutableListOf<Float>()
        for (step in steps) {
            if (first <= step) {
                stepSizesToUse.add(step)
            }
        }

        val stepSize: Double = stepSizesToUse[0].toDouble() / 10.0.pow(exponent)

        // Bounds snap outward to whole steps: in the example above, -0.00009 floors to -15 and
        // 90.00009 ceils to 105.
        val minimum = floor(min / stepSize) * stepSize
        val maximum = ceil(max / stepSize) * stepSize

        yAxis.scaleMin = minimum.toFloat()
        yAxis.scaleMax = maximum.toFloat()

        return stepSize.toFloat()
    }

}
