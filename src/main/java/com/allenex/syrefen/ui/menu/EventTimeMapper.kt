/*
 * Maps an event to its getId() value, which MenuModel uses before checking stored credentials.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.event.Event as EventState
import io.reactivex.functions.Function

internal object EventTimeMapper : Function<EventState, Long> {
    override fun apply(it: EventState) = it.getId()
}
