package com.allenex.syrefen.api.mobile.entities

/** A session, speaker or attendee ([type]) the signed-in attendee marked; [deleted] unmarks it. */
data class Favorite(val type: String? = null, val entityId: Long? = null, val deleted: Boolean = false)
