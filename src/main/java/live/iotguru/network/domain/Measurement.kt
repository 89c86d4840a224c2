package live.iotguru.network.domain

import java.util.UUID

/**
 * A representation of a measurement of a node: a float or text value taken at a given epoch.
 */
data class Measurement(
        val epoch: Long?,
        val nodeId: UUID?,
        val nodeShortId: String?,
        val floatValue: Float?,
        val textValue: String?
)
