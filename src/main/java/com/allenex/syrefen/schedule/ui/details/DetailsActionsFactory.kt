package com.allenex.syrefen.schedule.ui.details

import com.allenex.syrefen.schedule.ui.details.info.SessionActions
import com.allenex.syrefen.schedule.ui.details.polls.PollActionsListener
import com.allenex.syrefen.schedule.ui.details.questions.AttendeeActionsListener

/** The actions of a session's details tabs: info, questions and polls. */
interface DetailsActionsFactory {
    val infoActions: SessionActions
    val attendeeActions: AttendeeActionsListener
    val pollActions: PollActionsListener
}
