package com.allenex.syrefen.registration.common

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.RegistrationSkipStore
import com.allenex.syrefen.services.event.EventService
import org.koin.core.KoinComponent
import org.koin.core.get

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
    fun onSkipped() = skip(router::close)

    companion object : KoinComponent {
        /**
         * Each skip of the sign-in goes through here: it is stored for the open event, so that the
         * next start opens the event's menu and not the sign-in, then [goOn] leaves the sign-in.
         */
        fun skip(goOn: () -> Unit) {
            get<EventService>().currentEventMaybe().subscribe { get<RegistrationSkipStore>().setRegistrationSkipped(it.getId()) }
            goOn()
        }
    }
}
