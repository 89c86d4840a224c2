/*
 * Describes a node by nullable ids, owning device and user, field names, a string-keyed offset map
 * and optional retention, and provides a shared blank instance.
 */
package live.iotguru.network.domain

import java.util.UUID

data class Node(
    val nodeId: UUID?,
    val nodeShortId: String?,
    val description: String,
    val deviceId: UUID?,
    val deviceShortId: String?,
    val lastUpdate: Long,
    val name: String,
    val nodeKey: String?,
    val offset: Map<String, Float>,
    val retention: Long?,
    val fields: List<String>,
    val userId: UUID?,
    val userShortId: String?
) {
    companion object {
        /**
         * EMPTY has every id, nodeKey and retention null, blank name and description, zero
         * lastUpdate and empty collections; it is one shared object.
         */
        val EMPTY = Node(
            nodeId = null,
            nodeShortId = null,
            description = "",
            deviceId = null,
            deviceShortId = null,
            lastUpdate = 0L,
            name = "",
            nodeKey = null,
            offset = emptyMap(),
            retention = null,
            fields = ArrayList(),
            userId = null,
            userShortId = null
        )
    }
}
