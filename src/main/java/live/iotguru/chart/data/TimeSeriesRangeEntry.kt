package live.iotguru.chart.data

import live.iotguru.chart.configuration.Configuration

/**
 * Represents a time series data entry that contains a range (minimum value and maximum value)
 * at a specific time.
 */
class TimeSeriesRangeEntry(time: Long, val min: Float, val max: Float) : TimeSeriesEntry(time) {

  /**
   * Extends the x axis range to include the entry's time and the y axis range
   * to include both the minimum and the maximum value.
   */
  override fun process(configuration: Configuration) {
    val xAxis = configuration.xAxis
    val yAxis = configuration.yAxis

    if (xAxis.min > time) {
      xAxis.min = time
    }

    if (xAxis.max < time) {
      xAxis.max = time
    }

    // Both min and max are tested against both bounds, so the axis covers the whole entry even if
    // min is greater than max.
    if (yAxis.min > min) {
      yAxis.min = min
    }

    if (yAxis.max < min) {
      yAxis.max = min
    }

    if (yAxis.min > max) {
      yAxis.min = max
    }

    if (yAxis.max < max) {
      yAxis.max = max
    }

  }

}
