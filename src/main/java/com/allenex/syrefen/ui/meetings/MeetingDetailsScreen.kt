package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Bundle
import flow.Flow
import flow.FlowModelScope
import flow.FlowModelUser

/**
 * The scope of the meetings screens' shared state, saved and restored with the main activity: the
 * form of a meeting (its subject, the chosen time and place) that the details, date and place
 * screens of one meeting share (meeting 0: a new invitation).
 */
class MeetingDetailsScreen : FlowModelScope() {

    override fun createModel(): Any = Bundle()

    companion object {
        const val SUBJECT = "subject"
        const val TIME = "time"
        const val LOCATION = "location"

        fun relations(eventId: Long, meetingId: Long?) =
            FlowModelUser.Relations(listOf(MeetingDetailsScreen::class.java to "$eventId:${meetingId ?: 0}"))

        /** The form of the meeting; screens of the same meeting get the same one. */
        fun form(context: Context, eventId: Long, meetingId: Long?): Bundle =
            Flow.getModel(MeetingDetailsScreen::class.java, "$eventId:${meetingId ?: 0}", context) as Bundle
    }
}
