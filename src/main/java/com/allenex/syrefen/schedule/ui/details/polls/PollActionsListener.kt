package com.allenex.syrefen.schedule.ui.details.polls

import com.allenex.syrefen.polls.data.PollSettings

interface PollActionsListener {
    fun openPoll(title: String, settings: PollSettings)
}
