package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import android.widget.TextView
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder

/** The session's day and time. */
data class DurationItem(val text: String) : ModularItem

class DurationModule : AdapterModule<ViewHolder<TextView>, DurationItem>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(infoRow(parent, android.R.style.TextAppearance_Material_Body1))

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: DurationItem) {
        holder.view.text = item.text
    }
}
