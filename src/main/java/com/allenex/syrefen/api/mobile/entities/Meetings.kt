package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.api.common.entities.DateAdapter
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/**
 * A meeting of the signed-in attendee with [attendeeId], as the signed-in attendee sees it: [status]
 * names a `Meeting.Status` (NEED_CONFIRMATION when the other side invited, WAIT_CONFIRMATION when
 * this side did).
 */
data class MeetingEntity(
    val id: Long,
    val attendeeId: Long,
    val status: String,
    val subject: String? = null,
    @JsonAdapter(DateAdapter::class) val startTime: Date? = null,
    val location: String = "",
    @JsonAdapter(DateAdapter::class) val updatedAt: Date? = null
)

/** An invitation of [attendeeId] to a meeting at [startTime] in [location]. */
data class MeetingInvitation(
    val attendeeId: Long,
    val subject: String,
    @JsonAdapter(DateAdapter::class) val startTime: Date,
    val location: String
)

/** A span of time the attendee is free for meetings. */
data class MeetingInterval(
    @JsonAdapter(DateAdapter::class) val start: Date,
    @JsonAdapter(DateAdapter::class) val end: Date
)
