/*
 * Pairs a Node with a message string; neither may be null.
 */
package live.iotguru.network.domain

data class PushMessageData(
    val node: Node,
    val message: String
)
