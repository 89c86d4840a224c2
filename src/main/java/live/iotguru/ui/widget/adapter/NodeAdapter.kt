/*
 * Backs a node picker with a list of nodes, and shows one grey, disabled placeholder row when that
 * list is empty. Row and drop-down views come from ArrayAdapter, and their text is replaced with
 * the node name or the placeholder string. The name filter searches a copy of the starting list
 * taken at construction, then writes the matches back into the list the adapter shows. Because of
 * this, both narrowing and widening a query work from the full set.
 */
package live.iotguru.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import java.util.ArrayList
import java.util.Locale

import live.iotguru.R
import live.iotguru.network.domain.Node

class NodeAdapter (
        private val c: Context, tvId: Int, private val mutableNodeList: MutableList<Node>)
    : ArrayAdapter<Node>(c, tvId, mutableNodeList) {

    /**
     * This snapshot is taken once, at construction, and the filter reads only this copy.
     * publishResults clears and refills mutableNodeList, so filtering that list would lose nodes a
     * narrower query had dropped.
     */
    val nodeList: List<Node> = mutableNodeList.toList()

    /**
     * A row's own text colours, given back to a row that showed the placeholder.
     */
    private val textColors = TextView(c).textColors

    /**
     * An empty list still reports one row so the placeholder can be drawn; three nodes report 3.
     */
    override fun getCount(): Int = if (mutableNodeList.isEmpty()) 1 else mutableNodeList.size

    /**
     * Every row is disabled while the list is empty, so the placeholder can't be chosen.
     */
    override fun isEnabled(position: Int): Boolean = mutableNodeList.isNotEmpty()

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Node {
        return if (mutableNodeList.isEmpty()) {
            // The placeholder position maps to Node.EMPTY instead of indexing into an empty list.
            Node.EMPTY
        } else {
            mutableNodeList[position]
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent) as TextView
        if (mutableNodeList.isEmpty()) {
            v.setTextColor(Color.GRAY)
            v.text = c.getString(R.string.widget_settings_selector_empty_list)
        } else {
            // A recycled view may still carry the placeholder's grey, so the row's own colours are
            // put back.
            v.setTextColor(textColors)
            v.text = mutableNodeList[position].name
        }
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent) as TextView
        if (mutableNodeList.isEmpty()) {
            v.setTextColor(Color.GRAY)
            v.text = c.getString(R.string.widget_settings_selector_empty_list)
        } else {
            v.text = mutableNodeList[position].name
        }
        return v
    }

    override fun getFilter(): Filter =
            object : Filter() {
                override fun convertResultToString(resultValue: Any): CharSequence? =
                        (resultValue as Node).name

                // Runs a case-insensitive substring match in the default locale. The query "kit"
                // keeps a node named "Kitchen Lamp" and drops "Garage", and a null query keeps
                // every node.
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val suggestion: MutableList<Node> = ArrayList()
                    val results = FilterResults()

                    if (constraint == null) {
                        suggestion.addAll(nodeList)
                    } else {
                        val filterPattern: String = constraint.toString()
                                .lowercase(Locale.getDefault())
                        val filteredItems: MutableList<Node> = ArrayList()
                        nodeList.forEach { node ->
                            if (node.name.lowercase(Locale.getDefault()).contains(filterPattern)) {
                                filteredItems.add(node)
                            }
                        }
                        filteredItems.forEach {
                            suggestion.add(it)
                        }
                    }

                    results.values = suggestion
                    results.count = suggestion.size

                    return results
                }

                override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                    val nodes: MutableList<Node> = mutableListOf()
                    if (results.values is List<*>) {
                        (results.values as List<*>).forEach {
                            if (it is Node) {
                                nodes.add(it)
                            }
                        }
                    } else {
                        // Results of any other shape leave the shown list as it was.
                        return
                    }

                    // Replaces the shown rows with the matches. If nothing matches,
                    // mutableNodeList is left empty and the placeholder row appears.
                    clear()
                    nodes.forEach {
                        this@NodeAdapter.add(it)
                    }
                    notifyDataSetChanged()
                }
            }
}
