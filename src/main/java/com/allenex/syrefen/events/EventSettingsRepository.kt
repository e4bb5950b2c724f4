package com.allenex.syrefen.events

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.app.Preferences
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each event's settings (branding, menu components, features) per content locale, kept as JSON.
 */
class EventSettingsRepository(private val preferences: Preferences, private val gson: Gson = Gson()) {

    /** Fails with NoSuchElementException when none are stored for the event and locale. */
    fun getSettings(eventId: Long, locale: String): Single<EventSettings> = Single.fromCallable {
        val json = preferences.getString(key(eventId, locale))
                ?: throw NoSuchElementException("No settings stored for event $eventId ($locale)")
        gson.fromJson(json, EventSettings::class.java)
    }

    fun save(eventId: Long, locale: String, settings: EventSettings): Completable = Completable.fromAction {
        preferences.putString(key(eventId, locale), gson.toJson(settings))
    }

    private fun key(eventId: Long, locale: String) = "event-$eventId.settings.$locale"
}
