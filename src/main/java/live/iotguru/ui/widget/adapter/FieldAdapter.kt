/*
 * A String ArrayAdapter of field names that shows a grey, disabled placeholder row when its list
 * is empty. fieldList is an immutable snapshot taken at construction, and it is the only source
 * the filter searches. publishResults clears the live list shared with ArrayAdapter and refills it
 * with the matches. Every count, item and view method reads the live list, so a filter with no
 * matches shows the placeholder.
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

class FieldAdapter(
    private val c: Context,
    tvId: Int,
    private val mutableFieldList: MutableList<String>
) : ArrayAdapter<String>(c, tvId, mutableFieldList) {

    /**
     * This copy survives clear() in publishResults, which lets a shorter constraint bring back
     * names an earlier filter removed.
     */
    val fieldList = mutableFieldList.toList()

    /**
     * A row's own text colours, given back to a row that showed the placeholder.
     */
    private val textColors = TextView(c).textColors

    // An empty list still shows a single disabled placeholder row.
    override fun getCount(): Int {
        return if (mutableFieldList.isEmpty()) 1 else mutableFieldList.size
    }

    /**
     * The placeholder row is disabled so it can't be chosen as a field.
     */
    override fun isEnabled(position: Int): Boolean = mutableFieldList.isNotEmpty()

    override fun getItem(position: Int): String {
        // The placeholder position yields an empty string instead of indexing into an empty list.
        return if (mutableFieldList.isEmpty()) "" else mutableFieldList[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent).apply {
            this as TextView
            if (mutableFieldList.isEmpty()) {
                setTextColor(Color.GRAY)
                text = c.getString(R.string.widget_settings_selector_empty_list)
            } else {
                // A recycled row may still carry the placeholder grey, so the captured default
                // colours are applied again.
                setTextColor(textColors)
                text = mutableFieldList[position]
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).apply {
            this as TextView
            if (mutableFieldList.isEmpty()) {
                setTextColor(Color.GRAY)
                text = c.getString(R.string.widget_settings_selector_empty_list)
            } else {
                text = mutableFieldList[position]
            }
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        // Every result value is one of the strings placed by performFiltering, so the cast holds.
        override fun convertResultToString(resultValue: Any): CharSequence = resultValue as String

        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                val strings = mutableListOf<String>()
                if (constraint == null) {
                    // A null constraint brings back the full original list.
                    strings.addAll(fieldList)
                } else {
                    val filtered = fieldList
                        .filter {
                            // Both sides are lowercased with the default locale, so "Temp" matches
                            // "temperature" and "roomTemp".
                            it
                                .lowercase(Locale.getDefault())
                                .contains(constraint.toString().lowercase(Locale.getDefault()))
                        }
                    strings.addAll(filtered)
                }

                values = strings.toList()
                count = strings.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Anything other than a list leaves the adapter unchanged.
            if(results.values !is List<*>) return

            (results.values as List<*>).let { values ->
                clear()
                // Non-string entries are dropped; add() writes straight into the shared live list.
                values.filterIsInstance<String>().forEach { add(it) }
                notifyDataSetChanged()
            }
        }

    }

    /**
     * The item id is just the position, so it is not stable across filtering.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
