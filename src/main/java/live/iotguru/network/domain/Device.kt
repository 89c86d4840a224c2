/*
 * Mutable device record in which only the name and description are required.
 */
package live.iotguru.network.domain

import java.util.Date
import java.util.UUID

/**
 * Every other field defaults to null, so a Device can be built before ids or timestamps exist.
 */
data class Device(
    var deviceId: UUID? = null,
    var deviceShortId: String? = null,
    var description: String,
    var firmwareVersion: String? = null,
    var ip: String? = null,
    var lastCheck: Date? = null,
    var lastUpdate: Date? = null,
    var name: String,
    var reportedFirmwareVersion: String? = null,
    var userId: UUID? = null,
    var userShortId: String? = null
)
