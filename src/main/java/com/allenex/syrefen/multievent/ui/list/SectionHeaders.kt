/*
 * Supplies sticky section titles from sectionRanges, a map that SectionHeaderDecoration also reads
 * to space the sections.
 */
package com.allenex.syrefen.multievent.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.ui.common.adapter.headers.getValue
import g.view.holder.ViewHolder

/** The section titles of the events list, each over a range of positions. */
internal class SectionHeaders : StickyHeaderAdapter<ViewHolder<TextView>> {
    var sectionRanges: Map<IntRange, SectionHeader> = emptyMap()

    /**
     * Positions under titles with the same string resource share one header id. A null lookup
     * gives -1.
     */
    override fun getHeaderId(position: Int): Long = sectionRanges.getValue(position)?.titleRes?.toLong() ?: -1L

    override fun onCreateHeaderViewHolder(parent: ViewGroup) = ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.events_section_header_view, parent, false) as TextView)

    override fun onBindHeaderViewHolder(holder: ViewHolder<TextView>, position: Int) {
        // A null lookup leaves the header's text unchanged.
        sectionRanges.getValue(position)?.let { holder.view.setText(it.titleRes) }
    }
}
