package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.api.common.entities.DateAdapter
import com.google.gson.annotations.JsonAdapter
import java.util.Date

/**
 * An attendee of an event as the backend lists it; isDeleted marks one removed since the last
 * sync. role is an AttendeeRole name in any case, null meaning an attendee.
 */
data class Attendee(
    val uuid: String = "",
    val eventId: Long? = null,
    val serverId: Long? = null,
    val accountId: Long? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val position: String? = null,
    val city: String? = null,
    val country: String? = null,
    val department: String? = null,
    val photoUrl: String? = null,
    val twitter: String? = null,
    val facebook: String? = null,
    val linkedIn: String? = null,
    val website: String? = null,
    @JsonAdapter(DateAdapter::class) val createdAt: Date? = null,
    val nickname: String? = null,
    val description: String? = null,
    val title: String? = null,
    val avatarUrl: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val ownerName: String? = null,
    val isVisible: Boolean = false,
    val isPublic: Boolean = false,
    val isRespondent: Boolean = false,
    val role: String? = null,
    val isDeleted: Boolean = false
)
