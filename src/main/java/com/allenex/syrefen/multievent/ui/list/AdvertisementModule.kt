/*
 * Adapter module for the advertisement row: each holder inflates the fixed advertisement layout,
 * and the base module handles the click callback.
 */
package com.allenex.syrefen.multievent.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.multievent.R
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

/** The advertisement row. */
class AdvertisementModule(click: (AdvertisementType, Int) -> Unit) : AdapterModule<ViewHolder<View>, AdvertisementType>(click) {

    override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.events_advertisement_item_view, parent, false))

    /**
     * Nothing to bind, since the row has no content that varies by item.
     */
    override fun onBindViewHolder(holder: ViewHolder<View>, item: AdvertisementType) = Unit
}
