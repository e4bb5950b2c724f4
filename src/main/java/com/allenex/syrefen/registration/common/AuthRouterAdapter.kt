package com.allenex.syrefen.registration.common

import com.allenex.syrefen.auth.AuthSource

/**
 * Picks the exit of a finished sign-in by where it started: joining an event goes on to the
 * welcome screen, the profile to the personal info, any other screen gets back to what asked.
 */
class AuthRouterAdapter(private val source: AuthSource, private val router: AuthRouter) {

    fun onAuthorized() = when (source) {
        AuthSource.EVENT_OPEN, AuthSource.EVENT_SEARCH -> router.openWelcome()
        AuthSource.PROFILE -> router.openPersonalInfo(false)
        else -> router.close()
    }

    /** Skipping the sign-in goes on without it, to where the flow would have ended. */
    fun onSkipped() = router.close()
}
