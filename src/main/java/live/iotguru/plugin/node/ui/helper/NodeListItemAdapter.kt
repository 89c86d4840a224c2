/*
 * Shows nodes in a RecyclerView with their name, description, time since the last update and an
 * alert icon, and passes the tapped node to the listener. Rows are inflated from item_node_list.
 * update diffs against the new list with NodeListDiffUtilCallback before replacing the held list.
 * The star icons only swap visibility inside the row and store nothing in the node or the adapter.
 */
package live.iotguru.plugin.node.ui.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import live.iotguru.R
import live.iotguru.network.domain.Node
import live.iotguru.utils.FluentDuration

class NodeListItemAdapter(val context: Context?, private var items : List<Node>, private val listener: (Node)->Unit) : RecyclerView.Adapter<NodeListItemAdapter.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Node,listener: (Node) -> Unit) {
            itemView.findViewById<TextView>(R.id.name)!!.text = item.name
            itemView.findViewById<TextView>(R.id.description)!!.text = item.description

            // lastUpdate is subtracted from the current epoch milliseconds, so this is the elapsed
            // time in milliseconds; for example, 11 minutes ago gives 660000.
            val lastUpdate = Date().time - item.lastUpdate
            // The string resource is used as a format pattern, with the FluentDuration text as its
            // single argument.
            itemView.findViewById<TextView>(R.id.timestamp)!!.text = String.format(itemView.context.getString(R.string.plugin_node_list_last_update), FluentDuration.convert(itemView.context, lastUpdate))
            // Show the alert icon when the node has not reported for more than ten minutes
            if (lastUpdate > 600000L) {
                itemView.findViewById<ImageView>(R.id.icon_alert).visibility = View.VISIBLE
            } else {
                // With 660000 ms the icon is shown, and with 300000 ms it is hidden here. Setting
                // INVISIBLE keeps the icon's layout space and clears an alert left on a recycled
                // row.
                itemView.findViewById<ImageView>(R.id.icon_alert).visibility = View.INVISIBLE
            }

            itemView.setOnClickListener { listener(item) }
            // Tapping the empty star hides it and shows the filled one. Nothing is saved, so this
            // state lasts only while the view shows it.
            itemView.findViewById<ImageView>(R.id.icon_star).setOnClickListener {
                itemView.findViewById<ImageView>(R.id.icon_star).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.icon_starred).visibility = View.VISIBLE
            }
            // This is the reverse swap, bringing back the empty star.
            itemView.findViewById<ImageView>(R.id.icon_starred).setOnClickListener {
                itemView.findViewById<ImageView>(R.id.icon_star).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.icon_starred).visibility = View.INVISIBLE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_node_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun update(newItems: List<Node>) {
        DiffUtil.calculateDiff(NodeListDiffUtilCallback(items, newItems)).dispatchUpdatesTo(this)
        // The list is assigned after dispatch, as in FieldListItemAdapter, so later binds read the
        // new list.
        items = newItems
    }
}
