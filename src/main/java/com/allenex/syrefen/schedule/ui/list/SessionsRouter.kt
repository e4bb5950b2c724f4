package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem

/**
 * Where a session list leaves to: a session's details or an advertisement's page.
 */
interface SessionsRouter {
    fun openSession(session: ScheduleItem.EventItem)

    fun openAdvertisement(advertisement: ScheduleItem.SessionItem)
}
