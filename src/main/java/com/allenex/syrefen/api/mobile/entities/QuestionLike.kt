package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter

import java.util.Date

/**
 * A like refers to its question by questionId, not by nesting; every parameter has a default, so
 * absent JSON fields keep these values.
 */
data class QuestionLike(
        /* Question like ID */
        val id: String? = null,

        /* Event ID */
        val eventId: Long? = null,

        /* Session ID */
        val sessionId: Long? = null,

        /* Question's ID */
        val questionId: String? = null,

        /* Application (device) ID which liked the question */
        @SerializedName("applicationId") val deviceId: String? = null,

        /* Attendee ID who like the question */
        val attendeeId: Long? = null,

        /* Datetime of the like's update */
        @JsonAdapter(DateAdapter::class) val updatedAt: Date? = null,

        /* Like is unavailable (deleted) */
        val deleted: Boolean = false
)
