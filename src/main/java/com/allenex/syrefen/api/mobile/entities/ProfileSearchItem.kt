package com.allenex.syrefen.api.mobile.entities

import java.io.Serializable

/** An attendee found by name when signing in; the contacts come masked ("a***@mail.com"). */
data class ProfileSearchItem(
        val attendeeId: Long? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val photoUrl: String? = null,
        val email: String? = null,
        val phone: String? = null
) : Serializable
