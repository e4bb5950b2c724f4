package com.allenex.syrefen.attendees.ui.details

import com.allenex.syrefen.attendees.ui.details.info.InfoRouter
import com.allenex.syrefen.attendees.ui.details.meetings.MeetingsRouter

/** The routers of the attendee details' tabs. */
interface DetailsRouter {
    fun infoRouter(): InfoRouter

    fun meetingsRouter(): MeetingsRouter
}
