/*
 * Shows field names in a RecyclerView, with one item_node_field row per name, and passes the
 * tapped name to the listener. update compares the held list with a new one through
 * FieldListDiffUtilCallback, so only rows that were added, removed or moved are notified.
 */
package live.iotguru.plugin.node.ui.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import live.iotguru.R

class FieldListItemAdapter(val context: Context?, private var items : List<String>, private val listener: (String)->Unit) : RecyclerView.Adapter<FieldListItemAdapter.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: String, listener: (String) -> Unit) {
            // The !! throws if the inflated row has no fieldName view.
            itemView.findViewById<TextView>(R.id.fieldName)!!.text = item
            itemView.setOnClickListener { listener(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_node_field, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun update(newItems: List<String>) {
        // Updates are dispatched while items still holds the old list, and items is replaced right
        // after, so the rebinding that follows reads the new list.
        DiffUtil.calculateDiff(FieldListDiffUtilCallback(items, newItems)).dispatchUpdatesTo(this)
        items = newItems
    }
}
