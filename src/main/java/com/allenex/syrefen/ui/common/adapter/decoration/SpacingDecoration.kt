/*
 * Gives every item in a RecyclerView the same pixel insets on its four sides.
 */
package com.allenex.syrefen.ui.common.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SpacingDecoration(private val left: Int,
                                 private val top: Int,
                                 private val right: Int,
                                 private val bottom: Int) : RecyclerView.ItemDecoration() {

    constructor(spacing: Int) : this(spacing, spacing, spacing, spacing)

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        // Insets of neighbouring items add up, so a spacing of 8 leaves 16px between two stacked
        // items, while the list edges get only 8.
        outRect.set(left, top, right, bottom)
    }

}
