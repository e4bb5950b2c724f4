package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeMeetingStatus
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder

/** An attendee of the session, with the meeting the viewer has with them, if any. */
data class MeetingItem(val attendee: AttendeeItem, val connected: AttendeeMeetingStatus?) : ModularItem

class MeetingModule(clickAction: (MeetingItem, Int) -> Unit) : AdapterModule<ViewHolder<TextView>, MeetingItem>(clickAction) {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(infoRow(parent, android.R.style.TextAppearance_Material_Body2))

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: MeetingItem) {
        holder.view.text = listOfNotNull(item.attendee.firstName, item.attendee.lastName).joinToString(" ")
    }
}
