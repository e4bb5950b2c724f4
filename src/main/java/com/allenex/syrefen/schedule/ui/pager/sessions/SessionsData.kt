package com.allenex.syrefen.schedule.ui.pager.sessions

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader

/**
 * Sessions to show, grouped under their time headers in start order, and the ids of the sessions
 * that this device starred.
 */
class SessionsData(
    val groups: Map<SessionTimeHeader, List<ScheduleItem>>,
    val favorites: Set<Long>
) {
    val isEmpty get() = groups.isEmpty()
}
