/*
 * Routes actions from the attendees list to other screens: opening search, opening a selected
 * attendee's details, and opening meeting interval settings for a section. Each action gets the
 * Flow navigator from the context and sets a new key. The role given at construction goes into
 * every attendee key and also picks the search type.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.list.AttendeesRouter as AttendeesListRouter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeeSelectionListener
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.ui.base.BaseLocationScreen
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

internal class AttendeesRouter(private val context: Context,
                               private val role: AttendeeRole)
        : BaseLocationScreen(context), AttendeesListRouter, AttendeeSelectionListener {

    private val searchType = when (role) {
        AttendeeRole.ATTENDEE -> AttendeesSearch.Type.ATTENDEE
        AttendeeRole.SPEAKER -> AttendeesSearch.Type.SPEAKER
    }

    override fun openSearch() {
        val navigator = Flow.get(context)

        navigator.set(AttendeesSearchKey(role, searchType))
    }

    override fun onAttendeeSelected(attendee: AttendeeItem) {
        val navigator = Flow.get(context)

        val name = AttendeeNames.fullName(attendee.firstName, attendee.lastName)
        // No tab is passed here, unlike in the search router, so the details screen opens on the
        // tab that AttendeeKey uses by default.
        navigator.set(AttendeeKey(attendee.eventId, attendee.attendeeId, name, role))
    }

    override fun onSectionIdChanged(sectionId: Long) {
        val navigator = Flow.get(context)

        navigator.set(MeetingsIntervalsSettingsKey(sectionId))
    }

}
