package com.allenex.syrefen.meetings.ui

/** What the meeting details screen opens for: a new invitation, or an answer to a meeting. */
enum class MeetingAction { INVITE, CONFIRM, REJECT, CHANGE_DECISION }
