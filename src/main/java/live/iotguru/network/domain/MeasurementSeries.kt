/*
 * Holds one named series of numeric rows, with an optional alert range.
 */
package live.iotguru.network.domain

data class MeasurementSeries(
    val data: List<List<Number>>,
    val name: String,
    val description: String,
    val field: String,
    val rangeFieldAlert: FieldAlert?
)
