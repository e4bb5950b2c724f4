package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.minyushov.adapter.ModularItem
import java.util.Date

/** A row of the events list and of the search results; [formatted] is the event's date range. */
data class EventItem(
        val eventId: Long,
        val title: String?,
        val place: String?,
        val status: String?,
        val startDate: Date?,
        val endDate: Date?,
        val formatted: CharSequence,
        val iconUrl: String?,
        val thumbnailUrl: String?,
        val color: Color?,
        val theme: Theme,
        val hidden: Boolean,
        val hideDate: Boolean,
        val backgroundDominantColor: Color?
) : ModularItem
