/*
 * Tells DiffUtil how two lists of field names differ by comparing the strings at the given
 * positions. Each name serves as both the field's identity and its content.
 */
package live.iotguru.plugin.node.ui.helper

import androidx.recyclerview.widget.DiffUtil

class FieldListDiffUtilCallback (private var oldFields : List<String>, private var newFields: List<String>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldFields.size
    }

    override fun getNewListSize(): Int {
        return newFields.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldFields[oldItemPosition]==newFields[newItemPosition]
    }

    /**
     * This uses the same test as areItemsTheSame, so a matched item is never reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldFields[oldItemPosition]==newFields[newItemPosition]
    }
}
