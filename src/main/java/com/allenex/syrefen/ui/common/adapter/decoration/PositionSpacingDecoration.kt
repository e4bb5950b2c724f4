/*
 * Insets a single adapter position in a RecyclerView, for example padding around a header at
 * position 0, and leaves every other item's offsets as they are.
 */
package com.allenex.syrefen.ui.common.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class PositionSpacingDecoration(private val position: Int,
                                         private val left: Int = 0,
                                         private val top: Int = 0,
                                         private val right: Int = 0,
                                         private val bottom: Int = 0)
    : RecyclerView.ItemDecoration() {

    /**
     * Applies one value to all four sides, so (0, 8) gives the first item 8px on each side.
     */
    constructor(position: Int, spacing: Int) : this(position, spacing, spacing, spacing, spacing)

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == position) {
            outRect.set(left, top, right, bottom)
        }
    }

}
