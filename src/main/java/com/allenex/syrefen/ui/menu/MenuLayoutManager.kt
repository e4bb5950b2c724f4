/*
 * Lays menu items out in a vertical grid whose span count and minimum width switch between large
 * and small resource values depending on a count passed in.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.allenex.forumrg.mvproduction.R

class MenuLayoutManager(context: Context) :
    GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false) {
    private val largeSpanCount: Int =
        context.resources.getInteger(R.integer.menu_span_count_large)
    private val smallSpanCount: Int =
        context.resources.getInteger(R.integer.menu_span_count_small)
    private val gridWidth: Int =
        context.resources.getDimensionPixelSize(R.dimen.menu_grid_width)
    private val gridMinWidth: Int =
        context.resources.getDimensionPixelSize(R.dimen.menu_grid_min_width)
    private var spanCount: Int = 0

    val columnWidth get() = if (spanCount > 9) gridWidth else gridMinWidth

    /**
     * Example: a count of 12 selects the large span count and gridWidth; 9 or less selects the
     * small span count and gridMinWidth, as does the initial zero.
     */
    fun updateSpanCount(count: Int) {
        spanCount = count
        setSpanCount(if (count > 9) largeSpanCount else smallSpanCount)
    }

    // Falls back to the default value when no grid width is configured.
    override fun getMinimumWidth(): Int {
        val value = columnWidth
        return if (value <= 0) super.getMinimumWidth() else value
    }
}
