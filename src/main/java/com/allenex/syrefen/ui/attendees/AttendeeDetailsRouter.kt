/*
 * Hands out the info and meetings routers for the attendee details screen, building each one fresh
 * on every call around the same Context.
 */
package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.ui.details.DetailsRouter
import com.allenex.syrefen.attendees.ui.details.info.InfoRouter
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingsRouter

internal class AttendeeDetailsRouter(private val context: Context) : DetailsRouter {

    override fun infoRouter(): InfoRouter = AttendeeInfoRouter(context)

    override fun meetingsRouter(): MeetingsRouter = AttendeeMeetingsRouter(context)
}
