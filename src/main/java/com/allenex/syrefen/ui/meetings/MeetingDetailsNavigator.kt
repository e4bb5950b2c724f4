/*
 * Turns meeting details actions into navigation: date selection, location selection and attendee
 * chat set new Flow keys built from the passed ids, while close sends a back press to the hosting
 * activity.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.meetings.ui.details.MeetingDetailsCallbacks
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.resources.AttendeeDetailsTabs
import com.allenex.syrefen.ui.resources.navigation.ActivityHost
import flow.Flow

internal class MeetingDetailsNavigator(private val context: Context) : MeetingDetailsCallbacks {
    override fun openDateSelection(eventId: Long, meetingId: Long) =
        Flow.get(context).run { set(MeetingDateSelectionKey(eventId, meetingId)) }

    override fun openLocationsSelection(eventId: Long, meetingId: Long) =
        Flow.get(context).run { set(MeetingsLocationsSelectionKey(eventId, meetingId)) }

    override fun close() = ActivityHost.get(context).onBackPressed()

    /**
     * Opens the attendee screen for this person with the ATTENDEE role, the CHAT tab type and the
     * tab set from the MEETING preset; the name is passed along in the key.
     */
    override fun openAttendeeChat(eventId: Long, attendeeId: Long, attendeeName: String) =
        Flow.get(context).run {
            set(
                AttendeeKey(
                    eventId,
                    attendeeId,
                    attendeeName,
                    AttendeeRole.ATTENDEE,
                    AttendeeDetailsTab.Type.CHAT,
                    AttendeeDetailsTabs.Preset.MEETING.tabs()
                )
            )
        }
}
