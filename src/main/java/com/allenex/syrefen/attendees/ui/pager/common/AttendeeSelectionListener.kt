/*
 * Callbacks that report a chosen attendee or a changed section id to a listener.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import com.allenex.syrefen.attendees.data.AttendeeItem

interface AttendeeSelectionListener {

    fun onAttendeeSelected(attendee: AttendeeItem)

    fun onSectionIdChanged(sectionId: Long)
}
