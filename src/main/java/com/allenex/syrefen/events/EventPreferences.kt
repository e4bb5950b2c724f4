/*
 * Wraps the shared Preferences so that every read, write and removal goes through one key builder,
 * which puts the event id in front of the key and keeps a key's value separate for each event.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.services.app.Preferences

/**
 * Preferences kept apart per event: each key is stored under the event's own prefix.
 */
class EventPreferences(private val preferences: Preferences) {

    fun getBoolean(eventId: Long, key: String, defValue: Boolean) = preferences.getBoolean(key(eventId, key), defValue)

    fun setBoolean(eventId: Long, key: String, value: Boolean) = preferences.putBoolean(key(eventId, key), value)

    fun getLong(eventId: Long, key: String, defValue: Long) = preferences.getLong(key(eventId, key), defValue)

    fun setLong(eventId: Long, key: String, value: Long) = preferences.putLong(key(eventId, key), value)

    fun remove(eventId: Long, key: String) = preferences.remove(key(eventId, key))

    /**
     * For event 42 and key "seen", the stored key is "event-42.seen".
     */
    private fun key(eventId: Long, key: String) = "event-$eventId.$key"
}
