package com.allenex.syrefen.ui.menu.divider

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import g.view.holder.d

class DividerModule : AdapterModule<d<DividerView>, DividerItem>() {

    override fun a(parent: ViewGroup) = d(DividerView(parent.context))

    /**
     * Nothing to bind, because the divider's whole look comes from its inflated layout.
     */
    override fun a(holder: d<DividerView>, item: DividerItem) {
    }

    override fun a(oldItem: DividerItem, newItem: DividerItem) = true

    override fun b(oldItem: DividerItem, newItem: DividerItem) = true
}
