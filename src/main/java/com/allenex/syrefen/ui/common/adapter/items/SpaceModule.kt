/*
 * Adapter module that renders each SpaceItem as an empty Space view whose height comes from the
 * item's dimension.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.view.ViewGroup
import android.widget.Space

import com.minyushov.adapter.AdapterModule

import g.view.holder.ViewHolder

class SpaceModule : AdapterModule<ViewHolder<Space>, SpaceItem>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(Space(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<Space>, item: SpaceItem) {
        // Set on every bind because a recycled Space may still carry the height of a different
        // item.
        holder.view.minimumHeight = item.resolveHeight(holder.view.context)
    }

    override fun areItemsTheSame(oldItem: SpaceItem, newItem: SpaceItem) = oldItem == newItem
    override fun areContentsTheSame(oldItem: SpaceItem, newItem: SpaceItem) = true
}
