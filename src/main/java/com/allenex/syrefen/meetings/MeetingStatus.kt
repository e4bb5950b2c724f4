package com.allenex.syrefen.meetings

/** State of a meeting between the profile and another attendee, as the attendee rows show it. */
enum class MeetingStatus { NEED_CONFIRMATION, CONFIRMED, WAIT_CONFIRMATION, CANCELED, FINISHED }
