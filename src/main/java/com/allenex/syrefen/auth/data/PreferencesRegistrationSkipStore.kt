package com.allenex.syrefen.auth.data

import com.allenex.syrefen.events.EventPreferences

/**
 * Хранилище для флага пропуска регистрации,
 * построенное на EventPreferences
 * @param preferences EventPreferences для хранения флага пропуска регистрации
 */
class PreferencesRegistrationSkipStore(private val preferences: EventPreferences) : RegistrationSkipStore {

    /**
     * Defaults to false, so an event never marked counts as not skipped.
     */
    override fun isRegistrationSkipped(eventId: Long) =
        preferences.getBoolean(eventId, REGISTRATION_SKIPPED_PREFERENCES_KEY, false)

    /**
     * Only ever writes true; this store has no way to clear the flag.
     */
    override fun setRegistrationSkipped(eventId: Long) =
        preferences.setBoolean(eventId, REGISTRATION_SKIPPED_PREFERENCES_KEY, true)

    private companion object {
        const val REGISTRATION_SKIPPED_PREFERENCES_KEY = "registration_skipped"
    }
}
