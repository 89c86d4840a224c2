/*
 * Draws the title centred over the plot width, after first reserving a band for it in the top
 * margin.
 */
package live.iotguru.chart.render

import android.graphics.Canvas
import android.graphics.Paint
import live.iotguru.chart.configuration.Configuration

internal object RenderTitle : Render {

  override fun doMargin(configuration: Configuration, c: Canvas) {
    if (configuration.title.enabled) {
      // Adds to the existing top margin, reserving twice the scaled font size.
      configuration.screen.margin.top += configuration.title.fontSize * configuration.screen.scale * 2
    }
  }

  override fun onDraw(configuration: Configuration, c: Canvas) {
    if (!configuration.title.enabled) return

    val width = configuration.screen.width
    val scale = configuration.screen.scale

    val leftMargin = configuration.screen.margin.left
    val rightMargin = configuration.screen.margin.right

    val paint = Paint()
    paint.style = Paint.Style.FILL
    paint.color = configuration.title.fontColor
    paint.textSize = configuration.title.fontSize * scale
    paint.textAlign = Paint.Align.CENTER
    paint.pathEffect = null

    // Centre x is leftMargin plus half the plot width, e.g. 50 + (1000 − 50 − 30) / 2 = 510; the
    // baseline sits one scaled font size down, inside the reserved band.
    c.drawText(configuration.title.text, leftMargin + (width - leftMargin - rightMargin) / 2.toFloat(), paint.textSize, paint)
  }

}
