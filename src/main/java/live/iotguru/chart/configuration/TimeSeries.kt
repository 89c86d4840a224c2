/*
 * Series backed by a list of TimeSeriesEntry values, each processed by ChartView before rendering.
 */
package live.iotguru.chart.configuration

import live.iotguru.chart.data.TimeSeriesEntry

class TimeSeries(
    var data: List<TimeSeriesEntry> = mutableListOf()
):  Series() {
}
