package com.allenex.syrefen.services.event

import com.allenex.syrefen.services.navigation.ActivityComponent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Provides access to the currently open event.
 */
interface EventService : ActivityComponent {

    /**
     * In EventServiceImpl this also emits the id -1 placeholder while no event is open.
     */
    fun observeEvent(): Observable<Event>

    /**
     * Completes empty instead of emitting when only the placeholder is held.
     */
    fun currentEventMaybe(): Maybe<Event>

    /**
     * Opens the saved event if there is one. Otherwise completes without action.
     */
    fun openLastEvent(): Completable

    /**
     * Opens an event with the specified id.
     */
    fun openEvent(id: Long): Completable
}
