package com.allenex.syrefen.events

import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.services.app.Preferences
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each event's localized strings per content locale, kept as JSON.
 */
class StringsStore(private val preferences: Preferences, private val gson: Gson = Gson()) {

    /** Fails with NoSuchElementException when none are stored for the event and locale. */
    fun getStrings(eventId: Long, locale: String): Single<EventStrings> = Single.fromCallable {
        val json = preferences.getString(key(eventId, locale))
                ?: throw NoSuchElementException("No strings stored for event $eventId ($locale)")
        gson.fromJson(json, EventStrings::class.java)
    }

    fun save(eventId: Long, locale: String, strings: EventStrings): Completable = Completable.fromAction {
        preferences.putString(key(eventId, locale), gson.toJson(strings))
    }

    private fun key(eventId: Long, locale: String) = "event-$eventId.strings.$locale"
}
