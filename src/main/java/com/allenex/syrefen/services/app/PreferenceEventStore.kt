/*
 * Persists the current event id in Preferences under one fixed key.
 */
package com.allenex.syrefen.services.app

class PreferenceEventStore(
    private val preferences: Preferences
) : CurrentEventStore {

    /**
     * Returns -1 when the key is absent, the same value as a stored -1.
     */
    override fun getCurrentEventId(): Long = preferences.getLong(CURRENT_EVENT_KEY, -1L)

    override fun setCurrentEventId(id: Long?) {
        // A null id removes the key instead of storing any value.
        if (id != null)
            preferences.putLong(CURRENT_EVENT_KEY, id)
        else
            preferences.remove(CURRENT_EVENT_KEY)
    }

    companion object {
        private const val CURRENT_EVENT_KEY = "event.current"
    }
}
