package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder

/** A place the session is held at. */
data class LocationItem(val place: SessionDetailsLocation) : ModularItem

class LocationModule(clickAction: (LocationItem, Int) -> Unit) : AdapterModule<ViewHolder<TextView>, LocationItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(infoRow(parent, android.R.style.TextAppearance_Material_Body1))

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: LocationItem) {
        holder.view.text = item.place.name
    }
}
