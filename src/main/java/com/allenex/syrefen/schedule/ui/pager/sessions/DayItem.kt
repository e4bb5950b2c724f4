package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.ui.resources.SelectableItem
import com.minyushov.adapter.ModularItem
import java.util.Date

/**
 * A day of the day strip: its start (GMT midnight), whether it is the selected day, whether it
 * shows its month instead of its weekday, and whether it is drawn narrow (many days).
 */
data class DayItem(
    val day: Date,
    override val isSelected: Boolean,
    val showMonth: Boolean,
    val isCompact: Boolean
) : ModularItem, SelectableItem
