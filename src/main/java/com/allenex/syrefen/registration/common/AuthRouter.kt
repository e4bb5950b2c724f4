package com.allenex.syrefen.registration.common

/** The exits of the auth flow once the attendee is signed in. */
interface AuthRouter {

    fun openPersonalInfo(skippable: Boolean)

    fun openWelcome()

    fun close()
}
