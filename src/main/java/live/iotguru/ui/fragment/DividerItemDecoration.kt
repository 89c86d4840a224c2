package live.iotguru.ui.fragment

import android.content.Context

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A thin divider between the rows of a vertical list.
 */
class DividerItemDecoration(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL)
