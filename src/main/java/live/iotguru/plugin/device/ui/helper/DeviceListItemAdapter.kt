/*
 * RecyclerView adapter that shows each device's name and description in an item_device_list row. A
 * tap on a row reports that row's device to the listener. The list is replaced whole through
 * update.
 */
package live.iotguru.plugin.device.ui.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import live.iotguru.R
import live.iotguru.network.domain.Device

class DeviceListItemAdapter(val context: Context?, private var items : List<Device>, private val listener: (Device)->Unit) : RecyclerView.Adapter<DeviceListItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Binding a recycled view replaces its click listener, so a tap always reports the device
         * the row shows now.
         */
        fun bind(item: Device, listener: (Device) -> Unit) {
            itemView.findViewById<TextView>(R.id.name)!!.text = item.name
            itemView.findViewById<TextView>(R.id.description)!!.text = item.description
            itemView.setOnClickListener { listener(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_device_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged then rebinds every row,
     * without change animations.
     */
    fun update(newItems: List<Device>) {
        items = newItems
        notifyDataSetChanged()
    }
}
