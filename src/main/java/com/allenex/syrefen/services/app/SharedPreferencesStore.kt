/*
 * Implements Preferences on an Android SharedPreferences file whose name is given to the
 * constructor. Each put or remove runs its own edit block, which by default calls apply(), so the
 * change is visible in memory at once and is written to disk asynchronously.
 */
package com.allenex.syrefen.services.app

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPreferencesStore(context: Context, name: String) : Preferences {
    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    /**
     * In SharedPreferences, storing a null set is the same as removing the key.
     */
    override fun putStringSet(key: String, value: Set<String>?) {
        preferences.edit { putStringSet(key, value) }
    }

    override fun getString(key: String, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun getStringSet(key: String): Set<String> {
        // Reads with a null default and converts null to an empty set, so callers never receive
        // null.
        return preferences.getStringSet(key, null).orEmpty()
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit { putBoolean(key, value) }
    }

    override fun getLong(key: String, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    override fun putLong(key: String, value: Long) {
        preferences.edit { putLong(key, value) }
    }

    override fun remove(key: String) {
        preferences.edit { remove(key) }
    }

    /**
     * In SharedPreferences, storing a null string is the same as removing the key.
     */
    override fun putString(key: String, value: String?) {
        preferences.edit { putString(key, value) }
    }
}
