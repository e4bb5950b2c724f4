/*
 * Handles navigation from an attendee search screen: picking a result opens the attendee details
 * screen through the Flow navigator, and closing triggers the activity's back press. The search
 * type given at construction picks, once, the details tab that every opened attendee starts on.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.attendees.ui.search.SearchActions
import com.allenex.syrefen.ui.resources.extensions.activityHost
import flow.Flow

internal class AttendeeSearchRouter(private val context: Context,
                                    private val role: AttendeeRole,
                                    type: AttendeesSearch.Type) : SearchActions {

    /**
     * Speakers and plain attendees both open on the info tab, while chat and meeting searches open
     * on their matching tab, so a CHAT_ATTENDEE search lands on the chat tab.
     */
    private val tab = when (type) {
        AttendeesSearch.Type.SPEAKER -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.ATTENDEE -> AttendeeDetailsTab.Type.INFO
        AttendeesSearch.Type.CHAT_ATTENDEE -> AttendeeDetailsTab.Type.CHAT
        AttendeesSearch.Type.MEETING_ATTENDEE -> AttendeeDetailsTab.Type.MEETING
    }

    override fun openAttendee(item: AttendeeItem) {
        val navigator = Flow.get(context)

        val name = AttendeeNames.fullName(item.firstName, item.lastName)
        navigator.set(AttendeeKey(item.eventId, item.attendeeId, name, role, tab))
    }

    override fun close() {
        context.activityHost().onBackPressed()
    }

}
