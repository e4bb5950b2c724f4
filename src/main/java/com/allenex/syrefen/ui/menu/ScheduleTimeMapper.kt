/*
 * Maps an event to its getId() value, which MenuModel uses to ask whether the schedule was opened.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.event.Event as EventState
import io.reactivex.functions.Function

internal object ScheduleTimeMapper : Function<EventState, Long> {
    override fun apply(it: EventState) = it.getId()
}
