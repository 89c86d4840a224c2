/*
 * Lists widget descriptors in a RecyclerView, one row each with a title, a description and a
 * button for every size the descriptor offers. Rows are inflated in onCreateViewHolder and filled
 * by ViewHolder.bind, which rebuilds the size buttons on each bind. Clicking a size button builds
 * a new WidgetConfiguration from the descriptor's template and hands it to the listener given at
 * construction. Two star icons in each row swap visibility on click.
 */
package live.iotguru.ui.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap
import java.util.UUID

import live.iotguru.R
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.plugin.dashboard.domain.WidgetConfigurationDescriptor

class WidgetListItemAdapter(
        val context: Context?,
        private var items: List<WidgetConfigurationDescriptor>,
        private val listener: (WidgetConfiguration) -> Unit
) : RecyclerView.Adapter<WidgetListItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout's root parameters are resolved against it.
        val view = inflater.inflate(R.layout.item_widget_selector, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: WidgetConfigurationDescriptor, listener: (WidgetConfiguration) -> Unit) {
            itemView.apply {
                findViewById<TextView>(R.id.name)
                    .apply {
                        // titleId and descriptionId are string resource ids, resolved against the
                        // row's context.
                        text = itemView.context.getString(item.titleId)
                    }
                findViewById<TextView>(R.id.description)
                    .apply {
                        text = itemView.context.getString(item.descriptionId)
                    }
                // One button per entry in sizes. The label is formatted from the pair's first and
                // second values, and the click uses the same pair for the new widget. A recycled row
                // drops the buttons of its earlier item first.
                findViewById<GridLayout>(R.id.sizeButtons).removeAllViews()
                item.sizes.forEach { size ->
                    val btn = Button(context)
                    btn.apply {
                        text = context.getString(R.string.selector_widget_size, size.first, size.second)
                        setOnClickListener {
                            // Each click makes a new random id, so pressing the same button twice
                            // yields two distinct configurations. URL, position and version come
                            // from the descriptor's template, and params is copied into a new
                            // HashMap so the result doesn't share the template's map. The title is
                            // the resolved string, and width and height come from the clicked
                            // pair, so (2, 1) gives 2 and 1.
                            val cfg = WidgetConfiguration(
                                UUID.randomUUID().toString(),
                                0,
                                item.widgetConfiguration.url,
                                context.getString(item.titleId),
                                item.widgetConfiguration.x,
                                item.widgetConfiguration.y,
                                size.first,
                                size.second,
                                item.widgetConfiguration.version,
                                HashMap(item.widgetConfiguration.params)
                            )
                            listener(cfg)
                        }
                        // A width of 0 with a column weight of 1 makes the buttons split the
                        // grid's row width evenly.
                        layoutParams = GridLayout.LayoutParams().apply {
                            width = 0
                            height = GridLayout.LayoutParams.WRAP_CONTENT
                            columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                        }
                    }
                    findViewById<GridLayout>(R.id.sizeButtons).apply {
                        addView(btn)
                    }
                }

                // The two icons toggle each other: tapping the outline star hides it and shows the
                // filled one, and tapping the filled one reverses that. Only view visibility
                // changes here.
                findViewById<ImageView>(R.id.icon_star).apply {
                    setOnClickListener {
                        itemView.findViewById<ImageView>(R.id.icon_star)
                            .apply {
                                visibility = View.INVISIBLE
                            }
                        itemView.findViewById<ImageView>(R.id.icon_starred)
                            .apply {
                                visibility = View.VISIBLE
                            }
                    }
                }
                findViewById<ImageView>(R.id.icon_starred).apply {
                    setOnClickListener {
                        itemView.findViewById<ImageView>(R.id.icon_star)
                            .apply {
                                visibility = View.VISIBLE
                            }
                        itemView.findViewById<ImageView>(R.id.icon_starred)
                            .apply {
                                visibility = View.INVISIBLE
                            }
                    }
                }
            }
        }
    }
}
