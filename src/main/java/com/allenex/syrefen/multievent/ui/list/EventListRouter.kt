package com.allenex.syrefen.multievent.ui.list

/** Where the events list leads. */
interface EventListRouter {
    fun openEvent(event: EventItem)

    /** Opens the link [message]; null does nothing. */
    fun showMessage(message: String?)
}
