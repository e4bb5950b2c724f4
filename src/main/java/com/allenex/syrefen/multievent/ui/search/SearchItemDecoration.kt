package com.allenex.syrefen.multievent.ui.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the search results: 8dp above each row and below the last one. */
internal class SearchItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (8 * view.resources.displayMetrics.density).toInt()
        val position = parent.getChildAdapterPosition(view)
        outRect.top = space
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) space else 0
    }
}
