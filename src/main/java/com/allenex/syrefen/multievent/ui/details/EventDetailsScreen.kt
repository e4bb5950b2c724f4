package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.multievent.data.Event

/** The event details view as its presenter sees it. */
interface EventDetailsScreen {
    fun showEvent(event: Event)

    /** While the event opens the buttons are disabled and a progress shows. */
    fun showOpening(opening: Boolean)

    fun showOpenError()
}
