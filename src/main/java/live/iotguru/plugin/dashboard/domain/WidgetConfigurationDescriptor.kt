/*
 * Pairs a widget configuration with title and description ids and a list of integer size pairs.
 */
package live.iotguru.plugin.dashboard.domain

data class WidgetConfigurationDescriptor(
    val widgetConfiguration: WidgetConfiguration,
    var titleId: Int,
    var descriptionId: Int,
    val sizes: List<Pair<Int, Int>>
)
