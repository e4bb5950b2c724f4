package com.allenex.syrefen.attendees.ui.pager.common

/** The attendee list tabs. */
object Attendees {

    /** Which tab a list is: everybody, or the people starred on this device. */
    enum class Mode { DEFAULT, FAVORITES }
}
