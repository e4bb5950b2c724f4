/*
 * Creates and binds divider rows for a modular adapter. A divider carries no data, so binding does
 * nothing and any two divider items count as the same item with the same contents.
 */
package com.allenex.syrefen.ui.menu.divider

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class DividerModule : AdapterModule<ViewHolder<DividerView>, DividerItem>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(DividerView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<DividerView>, item: DividerItem) {
    }

    /**
     * Returning true here and for contents means a diff never moves or redraws dividers; they are
     * interchangeable.
     */
    override fun areItemsTheSame(oldItem: DividerItem, newItem: DividerItem) = true

    override fun areContentsTheSame(oldItem: DividerItem, newItem: DividerItem) = true
}
