package com.allenex.syrefen.events

import com.allenex.syrefen.services.app.Preferences
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The content locale in which each event's content was last stored.
 */
class EventContentInfoRepository(private val preferences: Preferences) {

    /** Fails with NoSuchElementException while the event has never been loaded. */
    fun currentLocale(eventId: Long): Single<String> = Single.fromCallable {
        preferences.getString(key(eventId)) ?: throw NoSuchElementException("No content stored for event $eventId")
    }

    fun setCurrentLocale(eventId: Long, locale: String): Completable = Completable.fromAction {
        preferences.putString(key(eventId), locale)
    }

    private fun key(eventId: Long) = "event-$eventId.content-locale"
}
