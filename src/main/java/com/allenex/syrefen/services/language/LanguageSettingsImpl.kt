/*
 * Stores the chosen language tag in preferences and matches a locale against the supported tags.
 */
package com.allenex.syrefen.services.language

import com.allenex.syrefen.services.app.Preferences
import java.util.Locale

class LanguageSettingsImpl(
    private val supportedLanguages: Array<String>,
    private val defaultLanguage: String,
    private val preferences: Preferences
) : LanguageSettings {

    override var selectedLanguage: String?
        get() = preferences.getString(SELECTED_LANGUAGE_KEY)
        set(value) = preferences.putString(SELECTED_LANGUAGE_KEY, value)

    override fun supportedOrDefault(locale: Locale): String {
        val supported = supportedLanguages.map { it to Locale.forLanguageTag(it) }
        // An exact locale match wins over a language-only one. For fr-CA with supported tags en
        // and fr-FR, neither is equal, but fr-FR shares "fr", so "fr-FR" is returned; no match at
        // all gives the default.
        return (supported.firstOrNull { it.second == locale }
            ?: supported.firstOrNull { it.second.language == locale.language })
            ?.first
            ?: defaultLanguage
    }

    private companion object {
        const val SELECTED_LANGUAGE_KEY = "language.selected"
    }
}
