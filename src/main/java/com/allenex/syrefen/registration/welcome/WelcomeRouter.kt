package com.allenex.syrefen.registration.welcome

/** Where the welcome screen leads: on to the next onboarding screen, or out. */
interface WelcomeRouter {
    fun openNextScreen()

    fun close()
}

/** The ui package's name for the same router. */
typealias WelcomeActions = WelcomeRouter
