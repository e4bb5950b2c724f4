package com.allenex.syrefen.api.mobile.entities

import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType

/** Asks the server to send a PIN to [contact] (an e-mail or a phone number, as [type] says). */
data class PinRequest(val type: ConfirmationType, val contact: String)

/** The PIN that was sent has [pinLength] digits; another may be asked for after [resendTimeout] ms. */
data class PinInfo(val pinLength: Int = 0, val resendTimeout: Long = 0)

/** The PIN the attendee typed for [contact]. */
data class PinVerification(val type: ConfirmationType, val contact: String, val pin: String)

/** A verified PIN gives the event's auth token of the attendee [attendeeId]. */
data class AuthResponse(val token: String? = null, val attendeeId: Long? = null)

/** A social sign-in to send to the event's server: the service ([type]) and what it answered. */
data class SocialLogin(val type: String, val token: String, val userId: String, val secret: String)
