package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.api.common.entities.DateAdapter

import java.util.Date

/**
 * Every parameter has a default, so Gson builds a question from a partial payload and absent
 * fields keep these values; the device ID travels as "applicationId" and the three dates pass
 * through DateAdapter.
 */
data class Question(
        /* Question's ID */
        val id: String? = null,

        /* Event ID */
        val eventId: Long? = null,

        /* Session ID */
        val sessionId: Long? = null,

        /* Application (device) ID */
        @SerializedName("applicationId") val deviceId: String? = null,

        /* Attendee ID */
        val attendeeId: Long? = null,

        /* Question's text */
        val body: String? = null,

        /* Datetime of question's creation */
        @JsonAdapter(DateAdapter::class) val createdAt: Date? = null,

        /* Datetime of question's updating */
        @JsonAdapter(DateAdapter::class) val updatedAt: Date? = null,

        /* Datetime of question's moderation pass */
        @JsonAdapter(DateAdapter::class) val moderatedAt: Date? = null,

        /* Shows question as anonymous */
        val anonymous: Boolean = false,

        /* Question is unavailable (deleted) */
        val deleted: Boolean = false
)
