package com.allenex.syrefen.ui.common.adapter.items

import android.view.ViewGroup
import android.widget.Space

import com.minyushov.adapter.AdapterModule

import g.view.holder.d

class SpaceModule : AdapterModule<d<Space>, SpaceItem>() {

    /**
     * Space draws nothing, so the minimum height set below is the only thing that gives the row
     * its size.
     */
    override fun a(parent: ViewGroup) = d(Space(parent.context))

    override fun a(holder: d<Space>, item: SpaceItem) {
        holder.B().minimumHeight = item.resolveHeight(holder.B().context)
    }

    override fun a(oldItem: SpaceItem, newItem: SpaceItem) = oldItem == newItem
    override fun b(oldItem: SpaceItem, newItem: SpaceItem) = true
}
