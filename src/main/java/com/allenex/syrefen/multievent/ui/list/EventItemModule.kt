/*
 * Inflates and binds event rows for the modular adapter. Each bind sets every field because
 * holders are reused between events.
 */
package com.allenex.syrefen.multievent.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.allenex.syrefen.multievent.R
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

/** An event row: its colour, title, dates (unless hidden) and place; a click opens it. */
class EventItemModule(click: (EventItem, Int) -> Unit) : AdapterModule<ViewHolder<View>, EventItem>(click) {

    override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.events_item_view, parent, false))

    override fun onBindViewHolder(holder: ViewHolder<View>, item: EventItem) = with(holder.view) {
        // An event without a colour falls back to the dark resource colour.
        findViewById<View>(R.id.eventsItemColor).setBackgroundColor(item.color?.value ?: ContextCompat.getColor(context, R.color.dark))
        findViewById<TextView>(R.id.eventsItemTitle).text = item.title
        findViewById<TextView>(R.id.eventsItemDate).apply {
            text = item.formatted
            // hideDate collapses the date line instead of leaving it blank.
            isVisible = !item.hideDate
        }
        findViewById<TextView>(R.id.eventsItemPlace).text = item.place
    }

    /**
     * Rows match by event id, so an event whose title or dates change is treated as the same row,
     * not a new one.
     */
    override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem) = oldItem.eventId == newItem.eventId
}
