/*
 * Adds vertical space before each section of the events list, reading the section boundaries from
 * the shared SectionHeaders.
 */
package com.allenex.syrefen.multievent.ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.multievent.R

/** Leaves a gap above the first row of each section. */
internal class SectionHeaderDecoration(private val headers: SectionHeaders) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With ranges 0..4 and 5..9, row 5 gets the gap and row 0 does not. A view without an
        // adapter position (-1) gets none.
        if (position > 0 && headers.sectionRanges.keys.any { it.first == position }) {
            outRect.top = view.resources.getDimensionPixelSize(R.dimen.events_section_space)
        }
    }
}
