package com.allenex.syrefen.ui.common.adapter.headers

import android.view.View
import ca.barrenechea.widget.recyclerview.decoration.DoubleHeaderAdapter
import g.view.holder.ViewHolder
import java.util.HashMap

/**
 * Headers and subheaders are keyed by adapter position. A position missing from a map has none.
 */
internal abstract class SubheaderAdapter<H : HeaderItem, V : View, SH : HeaderItem, SV : View>
    : DoubleHeaderAdapter<ViewHolder<V>, ViewHolder<SV>> {

    private val headers = HashMap<Int, H>()
    private val subheaders = HashMap<Int, SH>()

    /**
     * Both maps are emptied and refilled, so old positions do not linger. Call this again after
     * items shift position.
     */
    fun setHeaders(headers: Map<Int, H>, subheaders: Map<Int, SH>) {
        this.headers.run {
            clear()
            putAll(headers)
        }
        this.subheaders.run {
            clear()
            putAll(subheaders)
        }
    }

    // Subheader id of the item at the position, -1 when it has none.
    override fun getSubHeaderId(position: Int) = getSubheader(position)?.headerId ?: -1L

    fun getHeader(position: Int) = headers[position]

    fun getSubheader(position: Int) = subheaders[position]

    // Header id of the item at the position, -1 when it has none.
    override fun getHeaderId(position: Int) = getHeader(position)?.headerId ?: -1L

}
