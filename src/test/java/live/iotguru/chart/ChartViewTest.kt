package live.iotguru.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesValueEntry
import org.junit.Assert.assertEquals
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
        assertEquals(-1.5f, axes.yAxis.scaleMin)
        assertEquals(10.5f, axes.yAxis.scaleMax)
    }

    @Test
    fun negativeValuesKeepTheirOwnMaximum() {
        val axes = chart(1_000L to -5f, 2_000L to -3f).configuration
        assertEquals(-5f, axes.yAxis.min)
        assertEquals(-3f, axes.yAxis.max)
        assertEquals(-5.25f, axes.yAxis.scaleMin)
        assertEquals(-2.75f, axes.yAxis.scaleMax)
    }

    @Test
    fun aSeriesWithNoDataStillDraws() {
        assertEquals(Float.MAX_VALUE, chart().configuration.yAxis.min)
    }

    @Test
    fun redrawingWithNewDataResetsTheRanges() {
        val view = chart(1_000L to 50f)
        view.configuration.series.clear()
        view.configuration.series.add(TimeSeries(listOf(TimeSeriesValueEntry(5_000L, 1f), TimeSeriesValueEntry(6_000L, 2f))))
        view.draw()
        view.draw(Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)))
        assertEquals(5_000L, view.configuration.xAxis.min)
        assertEquals(2f, view.configuration.yAxis.max)
    }
}
