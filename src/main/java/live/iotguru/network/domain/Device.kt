package live.iotguru.network.domain

import java.util.Date
import java.util.UUID

/**
 * All properties are var, so changing one after use as a map key changes equals and hashCode.
 */
data class Device(
    var deviceId: UUID?,
    var deviceShortId: String?,
    var description: String,
    var firmwareVersion: String?,
    var ip: String?,
    var lastCheck: Date?,
    var lastUpdate: Date?,
    var name: String,
    var reportedFirmwareVersion: String?,
    var userId: UUID?,
    var userShortId: String?
)
