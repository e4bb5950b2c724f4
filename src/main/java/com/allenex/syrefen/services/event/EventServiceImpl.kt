/*
 * Holds the current event in a BehaviorRelay that always contains an OpenEvent, using id -1 as the
 * placeholder when no event is open. openEvent builds a new event or reuses the current one, then
 * opens it. Once opening succeeds, it closes the previous event, stores the id and publishes the
 * new event. openLastEvent passes the stored id through openEvent. closeEvent undoes this, and it
 * runs whenever navigation heads to an events or event key.
 */
package com.allenex.syrefen.services.event

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventLocales
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.events.StringsStore
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.AppStateService
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.picasso.ImagesCache
import com.allenex.syrefen.ui.EventKey
import com.allenex.syrefen.ui.EventsKey
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import java.util.concurrent.Callable

/**
 * The implementation of [EventService].
 */
internal class EventServiceImpl(
        private val context: Context,
        /**
         * Event settings storage.
         */
        private val settings: EventSettingsRepository,
        /**
         * Storage of localized strings.
         */
        private val strings: StringsStore,

        private val eventUpdater: EventUpdater,

        private val eventLocales: EventLocales,
        /**
         * Global application settings storage.
         */
        private val appPreferences: CurrentEventStore,
        /**
         * Application state service.
         */
        private val appStateService: AppStateService,
        /**
         * User authorization service.
         */
        private val authService: AuthService,
        /**
         * Storage of user profiles.
         */
        private val profiles: ProfilesRepository,
        /**
         * Image cache.
         */
        private val imagesCache: ImagesCache,
        private val localeManager: AppLocaleManager) : Events.Manager {

    /**
     * Starting with a placeholder means the relay always has a value; currentEventMaybe and the
     * predicates filter id -1 out.
     */
    private val event = BehaviorRelay.createDefault(buildEvent(-1))

    /**
     * Every OpenEvent shares the same collaborators; only the id differs.
     */
    private fun buildEvent(id: Long): OpenEvent {
        return OpenEvent(id, context, settings, strings, eventUpdater, eventLocales,
                profiles, appStateService, authService, localeManager)
    }

    /**
     * The identity map only widens the stream from OpenEvent to Event for the interface.
     */
    override fun observeEvent(): Observable<Event> = event.map(Functions.identity())

    /**
     * firstElement reads the relay's present value once; while the placeholder is held, the result
     * completes empty.
     */
    override fun currentEventMaybe(): Maybe<Event> = event
            .firstElement()
            .filter(ActiveEventPredicate)
            .map(Functions.identity())

    /**
     * Nothing runs until subscribed, and closing while the placeholder is held does nothing.
     * Publishing a fresh placeholder last lets observers see id -1 only after the event is closed,
     * the cache is cleared and the stored id is reset.
     */
    fun closeEvent(): Completable = Completable.fromAction {
        event.value?.let {
            if (it.getId() != -1L) {
                it.close()
                imagesCache.clear()
                appPreferences.setCurrentEventId(null)
                event.accept(buildEvent(-1))
            }
        }
    }

    override fun openEvent(eventId: Long): Completable = Single.just(eventId)
            .map { id: Long ->
                val current = event.value
                // Asking again for the same id reuses the current event. Any other id builds a new
                // one, and the current event is closed once the new one is open.
                if (current == null || current.getId() != id) {
                    buildEvent(id)
                } else {
                    current
                }
            }
            .flatMapCompletable {
                // If open fails, the handler closes this event and the error propagates; the relay
                // and the stored id stay unchanged.
                it
                        .open(true)
                        .doOnError(CloseEventErrorHandler(it))
                        .andThen(Completable.fromAction {
                            // The relay is read only after a successful open. The identity check
                            // skips closing a reused event. For example, if current id 5 is open,
                            // openEvent(7) opens 7 and then closes 5, while openEvent(5) reopens
                            // the same object and closes nothing.
                            val previous = event.value
                            if (previous != null && previous !== it) {
                                previous.close()
                            }
                            // The id is stored before the event is published, so subscribers to
                            // the new event find the stored id already updated.
                            appPreferences.setCurrentEventId(it.getId())
                            event.accept(it)
                        })
            }

    /**
     * Opens the saved event if there is one. Otherwise completes without action.
     */
    override fun openLastEvent(): Completable = Single.fromCallable(Callable { appPreferences.getCurrentEventId() })
            .filter(ValidIdPredicate)
            .flatMapCompletable { openEvent(it) }

    /**
     * Only the top key of the destination is checked; the close is subscribed without waiting for
     * its result.
     */
    override fun onTraversalStarted(traversal: Traversal) {
        val key = traversal.destination.top<Any>()
        if (key is EventsKey || key is EventKey) {
            closeEvent().subscribe()
        }
    }

    /**
     * Nothing is needed once navigation completes.
     */
    override fun onTraversalCompleted(traversal: Traversal) {
    }

}
