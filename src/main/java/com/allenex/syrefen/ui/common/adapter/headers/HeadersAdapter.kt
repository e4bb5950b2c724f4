/*
 * Supplies sticky headers keyed by exact adapter position, so a position with no entry has no
 * header.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.View
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import g.view.holder.ViewHolder
import java.util.HashMap

internal abstract class HeadersAdapter<H : HeaderItem, V : View>
    : StickyHeaderAdapter<ViewHolder<V>> {

    private val headers = HashMap<Int, H>()

    /**
     * Replaces the whole map instead of merging into it, and copies the entries, so later changes
     * to the caller's map are not seen.
     */
    fun setHeaders(headers: Map<Int, H>) {
        this.headers.run {
            clear()
            putAll(headers)
        }
    }

    fun getHeader(position: Int) = headers[position]

    // Header id of the item at the position, -1 when it has none.
    override fun getHeaderId(position: Int) = getHeader(position)?.headerId ?: -1L

}
