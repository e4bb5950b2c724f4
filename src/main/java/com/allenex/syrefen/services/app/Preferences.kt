/*
 * Key-value store contract for strings, string sets, booleans and longs. The getters take a
 * default for a missing key, except getStringSet.
 */
package com.allenex.syrefen.services.app

interface Preferences {
    fun remove(key: String)
    fun putString(key: String, value: String?)
    fun getString(key: String, defValue: String? = null): String?
    fun putStringSet(key: String, value: Set<String>?)
    fun putBoolean(key: String, value: Boolean)
    /**
     * Takes no default; SharedPreferencesStore returns an empty set for a missing key.
     */
    fun getStringSet(key: String): Set<String>
    fun getLong(key: String, defValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getBoolean(key: String, defValue: Boolean): Boolean
}
