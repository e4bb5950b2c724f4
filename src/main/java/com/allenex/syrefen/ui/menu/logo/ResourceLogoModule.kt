package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.d

class ResourceLogoModule(
    clickAction: (ResourceLogoItem, Int) -> Unit
) : AdapterModule<d<ResourceLogoView>, ResourceLogoItem>(clickAction) {

    override fun a(parent: ViewGroup) = d(ResourceLogoView(parent.context))

    override fun a(holder: d<ResourceLogoView>, item: ResourceLogoItem) {
        with(holder.B()) {
            setImage(item.imageRes)
        }
    }

    /**
     * Compared by value through ResourceLogoItem.equals, so two items with the same imageRes count
     * as equal.
     */
    override fun a(oldItem: ResourceLogoItem, newItem: ResourceLogoItem) = oldItem == newItem

    override fun b(oldItem: ResourceLogoItem, newItem: ResourceLogoItem) = true
}
