/*
 * Adapter module that creates PartnerLogoView rows and binds only each item's image; the url is
 * not used when binding. Items count as the same only when both image and url match, and matching
 * items always report unchanged contents.
 */
package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

class PartnerLogoModule(
    clickAction: (PartnerLogoItem, Int) -> Unit
) : AdapterModule<ViewHolder<PartnerLogoView>, PartnerLogoItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(PartnerLogoView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<PartnerLogoView>, item: PartnerLogoItem) {
        with(holder.view) {
            setImage(item.image)
        }
    }

    override fun areItemsTheSame(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = true
}
