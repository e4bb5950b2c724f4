/*
 * Separates groups in a RecyclerView by giving the first item of each run of equal view types a
 * top inset, and leaves other items' offsets unchanged.
 */
package com.allenex.syrefen.ui.common.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Adds 16dp of top spacing before an item whose adapter group value differs from the previous item's.
internal class SectionSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Computed once from the system display metrics, so 16dp becomes 48px at a density of 3.
     */
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
            Resources.getSystem().displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Skips the first item and any view with no adapter position, which reports -1.
        if (position <= 0) {
            return
        }

        val adapter = parent.adapter ?: return
        val sectionId = adapter.getItemViewType(position)

        // With view types [1, 1, 2], only the item at position 2 gets the top inset.
        if (adapter.getItemViewType(position - 1) != sectionId) {
            outRect.set(0, spacing, 0, 0)
        }
    }

}
