/*
 * Lets DiffUtil compare the node list shown before with the one just loaded. The list can then
 * update only the rows that moved, appeared, disappeared or changed, instead of redrawing all of
 * them.
 */
package live.iotguru.plugin.node.ui.helper

import androidx.recyclerview.widget.DiffUtil

import live.iotguru.network.domain.Node

class NodeListDiffUtilCallback (private var oldNodes : List<Node>, private var newNodes: List<Node>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldNodes.size
    }

    override fun getNewListSize(): Int {
        return newNodes.size
    }

    /**
     * The same node id is the same row; its contents changed when any value differs.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldNodes[oldItemPosition].nodeId == newNodes[newItemPosition].nodeId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldNodes[oldItemPosition] == newNodes[newItemPosition]
    }
}
