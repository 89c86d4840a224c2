/*
 * Keeps nodes in memory, keyed by nodeId. Nodes without an id are ignored, and a node with a known
 * id replaces the stored one. getNodeList returns a copied list.
 */
package live.iotguru.plugin.node.network

import java.util.UUID

import live.iotguru.network.domain.Node

class NodeRepository {
    private val nodes: MutableMap<UUID, Node> = mutableMapOf()

    fun getNode(nodeId: UUID) = nodes[nodeId]

    fun getNodeList() = nodes.values.toList()

    fun updateNode(newNode: Node) {
        newNode.nodeId?.let {
            nodes[it] = newNode
        }
    }

    fun updateNodeList(newNodes: List<Node>) {
        newNodes.forEach { newNode ->
            newNode.nodeId?.let {
                nodes[it] = newNode
            }
        }
    }
}
