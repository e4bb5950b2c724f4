/*
 * Adapter module that builds an InfoItemView for each row and fills it with an Item's title,
 * subtitle and tags. The click action passed in is handed straight to AdapterModule.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class InfoAdapterModule(clickAction: (Item, Int) -> Unit) :
    AdapterModule<ViewHolder<InfoItemView>, Item>(clickAction) {

    /**
     * Each holder wraps a new InfoItemView made from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<InfoItemView> =
        ViewHolder(InfoItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<InfoItemView>, item: Item) {
        val view = holder.view
        view.setTitle(item.title)
        view.setSubtitle(item.subtitle)
        view.setTags(item.tags)
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
        oldItem.serverId == newItem.serverId

    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
        oldItem == newItem
}
