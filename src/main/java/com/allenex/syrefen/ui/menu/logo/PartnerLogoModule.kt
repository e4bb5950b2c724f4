package com.allenex.syrefen.ui.menu.logo

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.d

class PartnerLogoModule(
    clickAction: (PartnerLogoItem, Int) -> Unit
) : AdapterModule<d<PartnerLogoView>, PartnerLogoItem>(clickAction) {

    override fun a(parent: ViewGroup) = d(PartnerLogoView(parent.context))

    override fun a(holder: d<PartnerLogoView>, item: PartnerLogoItem) {
        with(holder.B()) {
            setImage(item.image)
        }
    }

    /**
     * Compared by value through PartnerLogoItem.equals, so a change to either image or url makes
     * the items differ.
     */
    override fun a(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = oldItem == newItem

    override fun b(oldItem: PartnerLogoItem, newItem: PartnerLogoItem) = true
}
