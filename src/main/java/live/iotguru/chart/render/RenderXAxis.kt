/*
 * Draws the time axis: the top and bottom plot borders, vertical grid lines at evenly spaced time
 * ticks, rotated date labels and an optional title. doMargin grows the bottom margin, and onDraw
 * then reads the final margins. tickInterval picks the step from the span xAxis.max − xAxis.min,
 * and fluentDateTimePattern shows only the units that are nonzero at each tick. Calendar
 * arithmetic and formatting use UTC.
 */
package live.iotguru.chart.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import live.iotguru.chart.configuration.Configuration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object RenderXAxis : Render {

  /**
   * duration is the tick step in milliseconds, and threshold is the span below which tickInterval
   * picks that step. WEEK and MONTH share a threshold, so MONTH is reached only at spans of 360
   * days or more.
   */
  enum class Duration private constructor(val duration: Long, val threshold: Long) {
    MINUTE(60 * 1000L, 15 * 60 * 1000L),
    FIVE_MINUTES(5 * 60 * 1000L, 60 * 60 * 1000L),
    HALF_HOUR(30 * 60 * 1000L, 8 * 60 * 60 * 1000L),
    HOUR(60 * 60 * 1000L, 24 * 60 * 60 * 1000L),
    EIGHT_HOURS(8 * 60 * 60 * 1000L, 7 * 24 * 60 * 60 * 1000L),
    DAY(24 * 60 * 60 * 1000L, 30 * 24 * 60 * 60 * 1000L),
    WEEK(7 * 24 * 60 * 60 * 1000L, 360 * 24 * 60 * 60 * 1000L),
    MONTH(30 * 24 * 60 * 60 * 1000L, 360 * 24 * 60 * 60 * 1000L)
  }

  override fun doMargin(configuration: Configuration, c: Canvas) {
    if (configuration.xAxis.title.enabled) {
      configuration.screen.margin.bottom += configuration.xAxis.title.fontSize * configuration.screen.scale * 2
    }
    if (configuration.xAxis.grid.enabled) {
      configuration.screen.margin.bottom += configuration.xAxis.grid.fontSize * configuration.screen.scale * 3
    }
  }

  override fun onDraw(configuration: Configuration, c: Canvas) {
    val xAxis = configuration.xAxis

    val screenWidth = configuration.screen.width
    val screenHeight = configuration.screen.height
    val scale = configuration.screen.scale

    val bottomMargin = configuration.screen.margin.bottom
    val topMargin = configuration.screen.margin.top
    val leftMargin = configuration.screen.margin.left
    val rightMargin = configuration.screen.margin.right

    // draw grid
    var paint = Paint()
    paint.style = Paint.Style.STROKE
    paint.color = xAxis.grid.lineColor
    paint.strokeWidth = Math.rint((scale * xAxis.grid.lineWidth).toDouble()).toFloat()
    paint.pathEffect = null

    val p = Path()
    p.moveTo(leftMargin.toFloat(), topMargin.toFloat())
    p.lineTo(screenWidth.toFloat() - rightMargin, topMargin.toFloat())


    val bottom = screenHeight - bottomMargin.toFloat()

    p.moveTo(leftMargin.toFloat(), bottom)
    p.lineTo(screenWidth.toFloat() - rightMargin, bottom)

    val tick = tickInterval(xAxis.min, xAxis.max)
    // Long division floors min to a multiple of the step, e.g. 10:07:42 with MINUTE gives
    // 10:07:00.
    var tickMark = xAxis.min / tick.duration * tick.duration

    if (tick == Duration.MONTH) {
      // Inside these blocks c is a Calendar shadowing the Canvas. MONTH snaps the mark to midnight
      // on the first of its month, because months vary in length.
      val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
      c.time = Date(tickMark)
      c.clear(Calendar.MILLISECOND)
      c.clear(Calendar.SECOND)
      c.clear(Calendar.MINUTE)
      c.set(Calendar.HOUR_OF_DAY, 0)
      c.set(Calendar.DAY_OF_MONTH, 1)
      tickMark = c.time.time
    }

    // The mark advances before it is drawn, so the start mark, at or before min, is never drawn:
    // min 10:07:42 and max 10:20:00 give lines at 10:08 through 10:19.
    while (tickMark < xAxis.max) {
      if (tick == Duration.MONTH) {
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        c.time = Date(tickMark)
        c.add(Calendar.MONTH, 1)
        tickMark = c.time.time
      } else {
        tickMark += tick.duration
      }

      // if last
      if (tickMark < xAxis.max) {
        val x = (leftMargin + (screenWidth - leftMargin - rightMargin) * (tickMark - xAxis.min) / (xAxis.max - xAxis.min)).toFloat()
        p.moveTo(x, topMargin.toFloat())
        // Lines extend half a scaled font size below the axis as stubs, and all of them go into
        // one path that is drawn after the loop.
        p.lineTo(x, bottom + xAxis.grid.fontSize * scale / 2)

        val textPaint = Paint()
        textPaint.color = xAxis.grid.fontColor
        textPaint.textSize = xAxis.grid.fontSize * scale
        textPaint.textAlign = Paint.Align.RIGHT

        c.save()
        // Right-aligned text rotated −45° about its anchor rises to end at the tick; save and
        // restore keep the rotation off later drawing.
        c.rotate(-45f, x, bottom + textPaint.textSize)
        val format = SimpleDateFormat(fluentDateTimePattern(tickMark), Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        c.drawText(format.format(Date(tickMark)), x, bottom + textPaint.textSize, textPaint)
        c.restore()
      }
    }

    c.drawPath(p, paint)

    // draw axis title
    if (!xAxis.title.enabled) return
    paint = Paint()
    paint.color = xAxis.title.fontColor
    paint.textSize = xAxis.title.fontSize * scale
    paint.textAlign = Paint.Align.CENTER
    // The baseline sits one scaled font size above the screen bottom, inside the band doMargin
    // reserved.
    c.drawText(configuration.xAxis.title.text, leftMargin + (screenWidth - leftMargin - rightMargin) / 2.toFloat(), screenHeight - xAxis.title.fontSize * scale, paint)

  }

  // the pattern is built back to front and reversed at the end
  private fun fluentDateTimePattern(timestamp: Long): String {
    // Each token is a run of one letter, so reversing the builder keeps every token intact and
    // puts them in reading order; the length checks allow at most two units. For example, 10:15:00
    // builds "mm:HH " and returns " HH:mm", and midnight on a day other than 1 January returns "
    // MMM d".
    val builder = StringBuilder()

    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    c.time = Date(timestamp)

    if (c.get(Calendar.SECOND) > 0) {
      builder.append("ss:")
    }

    if ((c.get(Calendar.HOUR_OF_DAY) > 0 || c.get(Calendar.MINUTE) > 0) && builder.length < 6) {
      builder.append("mm:")
    }

    if ((c.get(Calendar.HOUR_OF_DAY) > 0 || c.get(Calendar.MINUTE) > 0) && builder.length < 6) {
      builder.append("HH ")
    }

    // Only the first of January gives its place to the year.
    if ((c.get(Calendar.MONTH) != 0 || c.get(Calendar.DAY_OF_MONTH) != 1) && builder.length < 6) {
      builder.append("d ")
    }

    if (builder.length < 5) {
      builder.append("MMM ")
    }

    if (builder.length < 5) {
      builder.append("yyyy")
    }

    return builder.reverse().toString()
  }

  /**
   * Picks the first step whose threshold exceeds the span: a two-hour span is not under 15 or 60
   * minutes but is under 8 hours, giving HALF_HOUR.
   */
  private fun tickInterval(min: Long, max: Long): Duration {
    val length = max - min

    return if (length < Duration.MINUTE.threshold) Duration.MINUTE
    else if (length < Duration.FIVE_MINUTES.threshold) Duration.FIVE_MINUTES
    else if (length < Duration.HALF_HOUR.threshold) Duration.HALF_HOUR
    else if (length < Duration.HOUR.threshold) Duration.HOUR
    else if (length < Duration.EIGHT_HOURS.threshold) Duration.EIGHT_HOURS
    else if (length < Duration.DAY.threshold) Duration.DAY
    else if (length < Duration.WEEK.threshold) Duration.WEEK
    else Duration.MONTH
  }

}
