/*
 * Abstract paged RecyclerView adapter for AttendeeItem rows that takes its diff callback from the
 * subclass and can be handed a SectionIndexer.
 */
package com.allenex.syrefen.attendees.list

import android.widget.SectionIndexer
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.data.AttendeeItem

abstract class AttendeeListAdapter(
  diffCallback: DiffUtil.ItemCallback<AttendeeItem>
) : PagedListAdapter<AttendeeItem, RecyclerView.ViewHolder>(diffCallback) {

  abstract fun setSectionIndexer(indexer: SectionIndexer)
}
