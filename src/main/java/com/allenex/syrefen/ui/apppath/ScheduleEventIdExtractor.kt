/*
 * Maps an Event to its id for the schedule link chain.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.services.event.Event
import io.reactivex.functions.Function

class ScheduleEventIdExtractor: Function<Event, Long> {
    override fun apply(event: Event): Long = event.getId()
}
