/*
 * Adapter module that creates ResourceLogoView rows and binds each item's resource id into the
 * view. Two items are the same item only when their ids match, and matching items always report
 * unchanged contents, so a row with the same id is not rebound.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class ResourceLogoModule(
    clickAction: (ResourceLogoItem, Int) -> Unit
) : AdapterModule<ViewHolder<ResourceLogoView>, ResourceLogoItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(ResourceLogoView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<ResourceLogoView>, item: ResourceLogoItem) {
        with(holder.view) {
            setImage(item.imageRes)
        }
    }

    override fun areItemsTheSame(oldItem: ResourceLogoItem, newItem: ResourceLogoItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: ResourceLogoItem, newItem: ResourceLogoItem) = true
}
