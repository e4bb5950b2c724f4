package com.allenex.syrefen.attendees.ui.search

import com.allenex.syrefen.attendees.data.AttendeeItem

/** What the attendee search leads to: a picked person, or leaving the search. */
interface SearchActions {
    fun openAttendee(item: AttendeeItem)
    fun close()
}
