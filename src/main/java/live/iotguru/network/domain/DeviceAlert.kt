/*
 * Read-only alert settings for one device, always tied to ids for both the device and the user.
 */
package live.iotguru.network.domain

import java.util.Date
import java.util.UUID

/**
 * The type and the ids are required, while timing, enabled and webhook may be null.
 */
data class DeviceAlert(
    val deviceId: UUID,
    val deviceShortId: String,
    val type: String,
    val alertTimestamp: Date?,
    val delay: Int?,
    val enabled: Boolean?,
    val firstTimestamp: Date?,
    val frequency: Int?,
    val lastTimestamp: Date?,
    val userId: UUID,
    val userShortId: String,
    val webhook: String?
)
