/*
 * Declares the session detail callbacks for schedule membership, adding an attendee and creating a
 * meeting, on top of the attachment actions.
 */
package com.allenex.syrefen.schedule.ui.details.info

import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.maps.data.MapModel as MapPlace
import com.allenex.syrefen.maps.data.PinModel as MapPosition
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentActions

interface SessionActions : AttachmentActions {

    fun addToSchedule(profileId: Long, sessionId: Long)

    fun removeFromSchedule(profileId: Long, sessionId: Long)

    fun addAttendee(profileId: Long, attendeeId: Long, attendeeName: String, attendeeRole: AttendeeRole)

    /**
     * Place and position are both nullable, so a meeting can be created with neither.
     */
    fun createMeeting(profileId: Long, name: String, place: MapPlace?, position: MapPosition?)
}
