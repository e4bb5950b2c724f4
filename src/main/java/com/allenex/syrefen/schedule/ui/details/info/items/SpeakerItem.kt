package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.attendees.Attendee
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder

/** A person who speaks at the session. */
data class SpeakerItem(val speaker: Attendee) : ModularItem

class SpeakerModule(clickAction: (SpeakerItem, Int) -> Unit) : AdapterModule<ViewHolder<TextView>, SpeakerItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(infoRow(parent, android.R.style.TextAppearance_Material_Body2))

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: SpeakerItem) {
        holder.view.text = item.speaker.name
    }
}
