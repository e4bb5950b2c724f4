/*
 * Each navigator reads the current event only when authorize is subscribed, and an empty event
 * makes toSingle fail.
 */
package com.allenex.syrefen.auth.service

import com.allenex.syrefen.services.event.EventService
import io.reactivex.Completable

/** Builds the [AuthNavigator] of a screen from the [AuthHost] its sign-in starts from. */
class AuthNavigatorFactory(private val events: EventService, private val auth: AuthService) {

    fun create(host: AuthHost): AuthNavigator = object : AuthNavigator {
        override fun authorize(): Completable = events.currentEventMaybe()
                .toSingle()
                .flatMapCompletable { event ->
                    val signedIn = auth.isSignedIn(event.getId())
                    // The first value is the state now. True completes at once; false opens the
                    // host's auth flow and then waits for the first true.
                    signedIn.firstOrError().flatMapCompletable { now ->
                        if (now) Completable.complete()
                        else host.openAuth().andThen(signedIn.filter { it }.firstOrError().ignoreElement())
                    }
                }
    }
}
