package com.allenex.syrefen.auth.service

import io.reactivex.Completable

/** Signs the attendee in to the current event when a screen needs it. */
interface AuthNavigator {

    /**
     * Completes at once when the attendee is signed in already; otherwise opens the auth flow and
     * completes once the sign-in is stored. Fails when no event is open.
     */
    fun authorize(): Completable
}
