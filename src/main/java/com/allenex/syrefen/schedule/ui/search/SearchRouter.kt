package com.allenex.syrefen.schedule.ui.search

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

/**
 * Where the schedule search leaves to: a found session, an advertisement's page, or back.
 */
interface SearchRouter {
    fun onSessionSelected(session: ScheduleItem.EventItem)

    fun close()

    fun onAdvertisementSelected(advertisement: ScheduleItem.SessionItem)
}
