/*
 * Turns navigation requests from the meetings list into Flow screen changes: each method builds a
 * screen key from its arguments and hands it to the Flow found through the stored context.
 */
package com.allenex.syrefen.ui.networking.meetings

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.search.AttendeesSearch
import com.allenex.syrefen.meetings.ui.list.MeetingsNavigator
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

class MeetingsNavigatorImpl(private val context: Context) : MeetingsNavigator {

    /**
     * The key always carries the ATTENDEE role and opens the details screen on its meeting tab, so
     * callers supply only the ids and the display name.
     */
    override fun openAttendeeDetails(eventId: Long, attendeeId: Long, attendeeName: String) {
        Flow.get(context).set(
            AttendeeKey(
                eventId,
                attendeeId,
                attendeeName,
                AttendeeRole.ATTENDEE,
                AttendeeDetailsTab.Type.MEETING
            )
        )
    }

    override fun openAttendeesSearch() {
        Flow.get(context).set(
            AttendeesSearchKey(
                AttendeeRole.ATTENDEE,
                AttendeesSearch.Type.MEETING_ATTENDEE
            )
        )
    }

    override fun openIntervalsSettings(eventId: Long) {
        Flow.get(context).set(MeetingsIntervalsSettingsKey(eventId))
    }

}
