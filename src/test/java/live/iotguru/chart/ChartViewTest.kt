/*
 * Robolectric tests of ChartView's axis ranges and drawn labels. Each chart gets one time series
 * and has its ranges computed by the no-argument draw. It is then measured, laid out and drawn on
 * a 720 by 480 bitmap, and texts() draws it again on a recording canvas to collect its labels.
 */
package live.iotguru.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import java.time.Instant
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesValueEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChartViewTest {

    private fun chart(vararg values: Pair<Long, Float>): ChartView {
        val chart = ChartView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        chart.configuration.series.add(TimeSeries(values.map { TimeSeriesValueEntry(it.first, it.second) }))
        // Computes the ranges before measure and layout; the canvas draw below paints with them.
        chart.draw()
        chart.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 720, 480)
        chart.draw(Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)))
        return chart
    }

    @Test
    fun axesCoverTheDataAndTheScaleRoundsToANiceStep() {
        val axes = chart(3_000L to 9f, 1_000L to 0f, 2_000L to 4f).configuration
        assertEquals(1_000L, axes.xAxis.min)
        assertEquals(3_000L, axes.xAxis.max)
        assertEquals(0f, axes.yAxis.min)
        assertEquals(9f, axes.yAxis.max)
        // The data range 0..9 is given in scrambled order. The scale adds 1.5 on each side of it,
        // giving −1.5..10.5.
        assertEquals(-1.5f, axes.yAxis.scaleMin)
        assertEquals(10.5f, axes.yAxis.scaleMax)
    }

    /**
     * The texts that the chart draws.
     */
    private fun ChartView.texts(): List<String> {
        val texts = mutableListOf<String>()
        // Overriding drawText records each label instead of painting it; all other drawing still
        // goes to the bitmap.
        draw(object : Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts.add(text.trim())
            }
        })
        return texts
    }

    @Test
    fun tickLabelsNameTheHourAndMinuteOrTheDayAndDisabledTitlesAreNotDrawn() {
        val minutes = chart(Instant.parse("2026-03-10T10:02:00Z").toEpochMilli() to 1f, Instant.parse("2026-03-10T10:28:00Z").toEpochMilli() to 2f)
        // Data from 10:02 to 10:28 gets a tick every five minutes, each labelled hour:minute.
        // Filtering on the colon drops every other text.
        assertEquals(listOf("10:05", "10:10", "10:15", "10:20", "10:25"), minutes.texts().filter { it.contains(":") })
        val january = chart(Instant.parse("2026-01-03T12:00:00Z").toEpochMilli() to 1f, Instant.parse("2026-01-06T12:00:00Z").toEpochMilli() to 2f)
        // Three days of data get one tick per day, each labelled with month and day.
        assertEquals(listOf("Jan 4", "Jan 5", "Jan 6"), january.texts().filter { it.startsWith("Jan") })

        january.configuration.xAxis.title.text = "time"
        january.configuration.yAxis.title.text = "value"
        assertTrue(january.texts().containsAll(listOf("time", "value")))
        january.configuration.xAxis.title.enabled = false
        // With enabled turned off, the titles are not drawn even though their text is still set.
        january.configuration.yAxis.title.enabled = false
        assertFalse(january.texts().any { it == "time" || it == "value" })
    }

    @Test
    fun negativeValuesKeepTheirOwnMaximum() {
        val axes = chart(1_000L to -5f, 2_000L to -3f).configuration
        assertEquals(-5f, axes.yAxis.min)
        assertEquals(-3f, axes.yAxis.max)
        // A data range of 2 gets 0.25 on each side. The maximum stays at −3 instead of moving to
        // zero.
        assertEquals(-5.25f, axes.yAxis.scaleMin)
        assertEquals(-2.75f, axes.yAxis.scaleMax)
    }

    @Test
    fun aSeriesWithNoDataStillDraws() {
        // With no entries the minimum stays at Float.MAX_VALUE, and building and drawing the chart
        // must not throw.
        assertEquals(Float.MAX_VALUE, chart().configuration.yAxis.min)
    }

    @Test
    fun redrawingWithNewDataResetsTheRanges() {
        val view = chart(1_000L to 50f)
        view.configuration.series.clear()
        view.configuration.series.add(TimeSeries(listOf(TimeSeriesValueEntry(5_000L, 1f), TimeSeriesValueEntry(6_000L, 2f))))
        // The no-argument draw must drop the earlier 1000 and 50 and take its ranges only from the
        // new series.
        view.draw()
        view.draw(Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)))
        assertEquals(5_000L, view.configuration.xAxis.min)
        assertEquals(2f, view.configuration.yAxis.max)
    }
}
