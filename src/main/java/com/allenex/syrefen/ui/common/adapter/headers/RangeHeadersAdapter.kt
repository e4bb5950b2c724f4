/*
 * Supplies sticky headers for ranges of adapter positions, so every position inside a range shares
 * that range's header.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.View
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import g.view.holder.ViewHolder
import java.util.HashMap

internal abstract class RangeHeadersAdapter<H : HeaderItem, V : View>
    : StickyHeaderAdapter<ViewHolder<V>>, RangeProvider {

    private val headersByRange = HashMap<IntRange, H>()

    fun setHeaders(headers: Map<IntRange, H>) {
        headersByRange.run {
            clear()
            putAll(headers)
        }
    }

    /**
     * Both lookups scan every range: with {0..2: A, 3..5: B}, position 4 gives range 3..5 and
     * header B, and position 6 gives null.
     */
    override fun getRange(position: Int) = headersByRange.getRange(position)

    fun getHeader(position: Int) = headersByRange.getValue(position)

    // Header id of the item at the position, -1 when it has none.
    override fun getHeaderId(position: Int) = getHeader(position)?.headerId ?: -1L

}
