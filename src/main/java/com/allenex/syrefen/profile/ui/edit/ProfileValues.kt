package com.allenex.syrefen.profile.ui.edit

/** The form's values by field key; the field views write their edits here. */
class ProfileValues(private val values: MutableMap<String, Any?> = mutableMapOf()) {

    fun get(key: String): Any? = values[key]

    fun set(key: String, value: Any?) {
        values[key] = value
    }

    /** Filled: a value that is not blank (a phone by its number). */
    fun isFilled(key: String) = when (val value = values[key]) {
        is ProfileField.Phone.Value -> value.value.isNotBlank()
        null -> false
        else -> value.toString().isNotBlank()
    }

    /** Each value as the backend takes it: text, a phone by its number. */
    fun toMap(): Map<String, String?> = values.mapValues { (_, value) ->
        if (value is ProfileField.Phone.Value) value.value else value?.toString()
    }
}
