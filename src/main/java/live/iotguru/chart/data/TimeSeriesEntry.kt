package live.iotguru.chart.data

/**
 * Represents an abstract data entry in a time series chart.
 *
 * Subclasses provide the data and implement [process].
 */
abstract class TimeSeriesEntry(val time: Long) : Entry
