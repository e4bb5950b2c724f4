package com.allenex.syrefen.api.mobile.entities

import java.io.Serializable

/**
 * Registration request for single event.
 */
data class RegistrationRequest(
        val eventId: Long,

        val firstName: String?,

        val lastName: String?,

        val phone: String?,

        val email: String?,

        val attendeeId: String?
) : Serializable
