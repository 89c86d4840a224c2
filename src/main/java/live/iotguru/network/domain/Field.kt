package live.iotguru.network.domain

import java.util.UUID

/**
 * A representation of field values returned from the IoT.guru cloud. These are the fields
 * attached to a particular node on a user's IoT.guru account.
 */
data class Field(
        val nodeId: UUID?,
        val nodeShortId: String?,
        val name: String,
        val description: String,
        val displayOffset: Float?,
        val input: Boolean,
        val lastUpdate: Long,
        val offset: Float?,
        val output: Boolean,
        val publicity: String?,
        val retention: Long?,
        val userId: UUID?,
        val userShortId: String?

) {
    companion object {
        /**
         * Placeholder field with a blank name and description, input only, lastUpdate 0, and
         * retention 0 rather than null like the other nullable fields.
         */
        val EMPTY = Field(null, null, "", "", null, true, 0, null, false, null, 0, null, null)
    }
}
