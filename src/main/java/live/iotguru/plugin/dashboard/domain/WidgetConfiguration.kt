/*
 * Mutable data record for one widget. version may be null, and params is a mutable string map.
 */
package live.iotguru.plugin.dashboard.domain

data class WidgetConfiguration(
    var id: String,
    var runtimeId: Int,
    var url: String,
    var title: String,
    var x: Int,
    var y: Int,
    var w: Int,
    var h: Int,
    var version: Int?,
    val params: MutableMap<String, String>
)
