/*
 * Sends the meetings tab's actions to other screens by setting a new key on the Flow tied to the
 * Context.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingsRouter
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import com.allenex.syrefen.ui.resources.AttendeeDetailsTabs
import flow.Flow

internal class AttendeeMeetingsRouter(private val context: Context) : MeetingsRouter {

    override fun openMeetingInvite(eventId: Long, attendeeId: Long) {
        // The meeting id is null here; openMeeting below is the path that passes a real one.
        Flow.get(context).set(MeetingDetailsKey(eventId, attendeeId, null, MeetingAction.INVITE))
    }

    /**
     * The settings key carries the same invite key that openMeetingInvite would set, built for the
     * same event and attendee.
     */
    override fun openMeetingIntervalsSettings(eventId: Long, attendeeId: Long) {
        Flow.get(context).set(
            MeetingsIntervalsSettingsKey(
                eventId,
                MeetingDetailsKey(
                    eventId,
                    attendeeId,
                    null,
                    MeetingAction.INVITE
                )
            )
        )
    }

    override fun openMeeting(eventId: Long, attendeeId: Long, meetingId: Long, action: MeetingAction) {
        Flow.get(context).set(MeetingDetailsKey(eventId, attendeeId, meetingId, action))
    }

    /**
     * Opens the given attendee's details on the CHAT tab with role ATTENDEE and the forceRecreate
     * strategy; since AttendeeKey equality ignores the tab, this key equals any open details key
     * for the same event and attendee.
     */
    override fun openAttendeeChat(eventId: Long, attendeeId: Long, attendeeName: String) {
        Flow.get(context).set(
            AttendeeKey(
                eventId,
                attendeeId,
                attendeeName,
                AttendeeRole.ATTENDEE,
                AttendeeDetailsTab.Type.CHAT,
                AttendeeDetailsTabs.RecreateViewStrategy.forceRecreate()
            )
        )
    }
}
