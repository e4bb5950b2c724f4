package com.allenex.syrefen.registration.common

/** How an auth screen shows. */
object AuthUi {

    /** INITIAL: the first sign-in when joining an event (the onboarding); REGULAR: any later one. */
    enum class Mode { INITIAL, REGULAR }

    enum class Context { DEFAULT }
}
