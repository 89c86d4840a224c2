/*
 * Draws each TimeSeries in the configuration as a smoothed stroke inside the plot area bounded by
 * the screen margins. Range entries are skipped, and only single-value entries become points. The
 * margins are read here, not set, so the other renderers' doMargin must run first.
 */
package live.iotguru.chart.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import live.iotguru.chart.configuration.Configuration
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesValueEntry

internal object RenderTimeSeries : Render {

  override fun doMargin(configuration: Configuration, c: Canvas) {
    // no margin needed
  }

  override fun onDraw(configuration: Configuration, c: Canvas) {
    if (configuration.series.isEmpty()) return

    for (series in configuration.series) {
      if (series is TimeSeries) {
        onDraw(configuration, c, series)
      }
    }
  }

  private fun onDraw(configuration: Configuration, c: Canvas, series: TimeSeries) {
    if (series.data.isEmpty()) return

    val xAxis = configuration.xAxis
    val yAxis = configuration.yAxis

    val screenWidth = configuration.screen.width
    val screenHeight = configuration.screen.height
    val scale = configuration.screen.scale

    val bottomMargin = configuration.screen.margin.bottom
    val topMargin = configuration.screen.margin.top
    val leftMargin = configuration.screen.margin.left
    val rightMargin = configuration.screen.margin.right

    val points = ArrayList<PointF>()
    // Sorting by time keeps the path from doubling back; y maps scaleMax to the top edge and
    // scaleMin to the bottom edge.
    for (entry in series.data.sortedBy { it.time }) {
      if (entry is TimeSeriesValueEntry) {
        val x = leftMargin + (screenWidth - leftMargin - rightMargin) * (entry.time - xAxis.min) / (xAxis.max - xAxis.min)
        val y = topMargin + (screenHeight - topMargin - bottomMargin) * (yAxis.scaleMax - entry.value) / (yAxis.scaleMax - yAxis.scaleMin)

        points.add(PointF(x, y))
      }
    }

    if (points.isEmpty()) return

    val p = Path()
    p.moveTo(points[0].x, points[0].y)

    // smooth curve through the midpoints of consecutive points
    var i = 0
    // Each quadTo uses the current point as its control and ends at the midpoint to the next, so
    // the curve passes through the first point and the midpoints, not the inner points: for
    // (0,0),(10,10),(20,0) it ends at (5,5), then (15,5), and the closing quadTo reaches (20,0).
    while (i < points.size - 1) {

      val cx = (points[i].x + points[i + 1].x) / 2
      val cy = (points[i].y + points[i + 1].y) / 2
      p.quadTo(points[i].x, points[i].y, cx, cy)

      i += 1
    }
    p.quadTo(points[points.size - 1].x, points[points.size - 1].y, points[points.size - 1].x, points[points.size - 1].y)

    val paint = Paint()
    paint.style = Paint.Style.STROKE
    paint.color = series.color
    // Math.rint rounds to the nearest whole pixel, ties to even: scale 1.5 with lineWidth 1 gives
    // 2.
    paint.strokeWidth = Math.rint((scale * series.lineWidth).toDouble()).toFloat()
    paint.pathEffect = null

    c.drawPath(p, paint)

  }

}
