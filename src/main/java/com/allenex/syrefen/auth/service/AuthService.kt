package com.allenex.syrefen.auth.service

import com.allenex.syrefen.auth.data.AuthRepository
import io.reactivex.Observable

/**
 * The attendee's sign-in state per event, from the stored credentials.
 */
class AuthService(private val auth: AuthRepository) {

    /** Whether an attendee is signed in to the event: the current state, then each change. */
    fun isSignedIn(eventId: Long): Observable<Boolean> = auth.observeCredentials(eventId)
            .map { it.isTokenNotEmpty }
            .startWith(auth.hasCredentials(eventId).toObservable())
            .distinctUntilChanged()
}
