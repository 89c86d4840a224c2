/*
 * Holds a dashboard as raw JSON text together with its version string.
 */
package live.iotguru.network.domain

data class Dashboard(val json: String, val version: String)
