package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader

/**
 * Sessions to show, grouped under their time headers in start order, the ids of the sessions
 * that this device starred, and the advertisements shown before them.
 */
class SessionsData(
    val groups: Map<SessionTimeHeader, List<ScheduleItem>>,
    val favorites: Set<Long>,
    val advertisements: List<ScheduleItem.SessionItem> = emptyList()
) {
    val isEmpty get() = groups.isEmpty() && advertisements.isEmpty()
}
