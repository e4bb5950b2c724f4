package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.services.event.EventComponent

/** Where the event menu's items lead. */
interface MenuRouter {

    /** Opens the screen of the component. */
    fun navigate(component: EventComponent<*>)

    /** Opens the schedule of the event with its filter preset to the tags. */
    fun navigate(eventId: Long, tags: List<Long>)

    /** The exit item: closes the event and leaves for the events list. */
    fun showAuth()

    /** The attendee info item: opens the attendee's profile. */
    fun showProfile()
}
