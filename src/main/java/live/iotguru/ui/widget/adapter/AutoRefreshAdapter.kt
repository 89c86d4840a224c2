/*
 * An ArrayAdapter of integer refresh values that shows a grey, disabled placeholder row when its
 * list is empty. autoRefreshList is a snapshot taken at construction, so every filter pass
 * searches the original values. publishResults then clears and refills the live list that
 * ArrayAdapter was given. getCount, getItem and both view methods check that live list, so a
 * filter with no matches also falls back to the placeholder.
 */
package live.iotguru.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import java.util.Locale

import live.iotguru.R

class AutoRefreshAdapter(
    private val c: Context,
    tvId: Int,
    private val mutableAutoRefreshList: MutableList<Int>
) : ArrayAdapter<Int>(c, tvId, mutableAutoRefreshList) {

    /**
     * This copy is unaffected by clear() and add() in publishResults, which change the list shared
     * with ArrayAdapter.
     */
    val autoRefreshList = mutableAutoRefreshList.toList()

    /**
     * A row's own text colours, given back to a row that showed the placeholder.
     */
    private val textColors = TextView(c).textColors

    // An empty list still shows a single disabled placeholder row.
    override fun getCount(): Int {
        return if (mutableAutoRefreshList.isEmpty()) 1 else mutableAutoRefreshList.size
    }

    /**
     * Every position is disabled while the list is empty, so the placeholder row can't be
     * selected.
     */
    override fun isEnabled(position: Int): Boolean = mutableAutoRefreshList.isNotEmpty()

    override fun getItem(position: Int): Int {
        // The placeholder position yields 0; for example, getItem(0) on an empty list returns 0.
        return if (mutableAutoRefreshList.isEmpty()) 0 else mutableAutoRefreshList[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent).apply {
            // This cast throws if the row layout named by tvId is not a TextView.
            this as TextView
            if (mutableAutoRefreshList.isEmpty()) {
                setTextColor(Color.GRAY)
                text = c.getString(R.string.widget_settings_selector_empty_list)
            } else {
                // A recycled row may have been greyed as a placeholder, so the default colours are
                // restored here.
                setTextColor(textColors)
                text = mutableAutoRefreshList[position].toString()
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).apply {
            this as TextView
            if (mutableAutoRefreshList.isEmpty()) {
                setTextColor(Color.GRAY)
                text = c.getString(R.string.widget_settings_selector_empty_list)
            } else {
                text = mutableAutoRefreshList[position].toString()
            }
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun convertResultToString(resultValue: Any): CharSequence = resultValue.toString()

        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                val strings = mutableListOf<String>()
                if (constraint == null) {
                    // A null constraint restores every original value.
                    strings.addAll(autoRefreshList.map { it.toString() })
                } else {
                    val ints = autoRefreshList
                        .filter {
                            // Matching is a substring test on the decimal text: the constraint "3"
                            // matches 30 and 300 but not 15.
                            it
                                .toString()
                                .lowercase(Locale.getDefault())
                                .contains(constraint.toString().lowercase(Locale.getDefault()))
                        }
                    ints.map { it.toString() }.forEach(strings::add)
                }
                values = strings.toList()
                count = strings.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Results that are not a list are ignored, leaving the current items in place.
            if (results.values !is List<*>) return
            (results.values as List<*>).let { values ->
                clear()
                // Every string came from Int.toString, so toInt parses it back to the same value.
                values.filterIsInstance<String>().forEach { add(it.toInt()) }
                notifyDataSetChanged()
            }

        }

    }

    override fun getItemId(position: Int): Long = position.toLong()
}
