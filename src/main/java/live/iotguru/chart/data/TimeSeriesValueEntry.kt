package live.iotguru.chart.data

import live.iotguru.chart.configuration.Configuration

/**
 * Represents a time series data entry that contains a single value at a specific time.
 */
class TimeSeriesValueEntry(time: Long, val value: Float) : TimeSeriesEntry(time) {

  /**
   * Extends the x axis range to include the entry's time and the y axis range
   * to include the entry's value.
   */
  override fun process(configuration: Configuration) {
    val xAxis = configuration.xAxis
    val yAxis = configuration.yAxis

    // Bounds only ever widen, so the final ranges do not depend on the order in which entries are
    // processed.
    if (xAxis.min > time) {
      xAxis.min = time
    }

    if (xAxis.max < time) {
      xAxis.max = time
    }

    if (yAxis.min > value) {
      yAxis.min = value
    }

    if (yAxis.max < value) {
      yAxis.max = value
    }

  }

}
