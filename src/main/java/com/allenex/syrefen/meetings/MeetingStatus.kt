package com.allenex.syrefen.meetings

import com.allenex.syrefen.meetings.data.Meeting

/** State of a meeting between the profile and another attendee, as the attendee rows show it. */
typealias MeetingStatus = Meeting.Status
