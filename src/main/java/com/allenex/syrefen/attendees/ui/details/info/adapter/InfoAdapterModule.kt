package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.d

class InfoAdapterModule(clickAction: (Item, Int) -> Unit) :
    AdapterModule<d<InfoItemView>, Item>(clickAction) {

    override fun a(parent: ViewGroup): d<InfoItemView> =
        d(InfoItemView(parent.context))

    override fun a(holder: d<InfoItemView>, item: Item) {
        val view = holder.B()
        view.setTitle(item.title)
        view.setSubtitle(item.subtitle)
        view.setTags(item.tags)
    }

    /**
     * Matches on serverId only, so an item whose text changed still counts as the same entry.
     */
    override fun b(oldItem: Item, newItem: Item): Boolean =
        oldItem.serverId == newItem.serverId

    /**
     * Full data-class equality, so any change to title, subtitle or tags counts as different.
     */
    override fun a(oldItem: Item, newItem: Item): Boolean =
        oldItem == newItem
}
