package live.iotguru.network.domain

import java.util.Date
import java.util.UUID

/**
 * A representation of an alert attached to a field value returned from the
 * IoT.guru cloud.
 */
data class FieldAlert(
        val nodeId: UUID,
        val nodeShortId: String,
        val field: String,
        val type: String,
        val alertTimestamp: Date?,
        val delay: Int,
        val isEnabled: Boolean,
        val firstTimestamp: Date?,
        val frequency: Int,
        val lastTimestamp: Date?,
        val max: Float,
        val min: Float,
        val userId: UUID,
        val userShortId: String,
        val value: Float?,
        val webhook: String?
)
