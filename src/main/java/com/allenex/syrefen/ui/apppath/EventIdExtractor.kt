/*
 * Maps an Event to its id for use in Rx map steps.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.services.event.Event
import io.reactivex.functions.Function

class EventIdExtractor: Function<Event, Long> {
    override fun apply(event: Event): Long = event.getId()
}
