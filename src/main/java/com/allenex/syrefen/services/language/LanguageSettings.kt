package com.allenex.syrefen.services.language

import java.util.Locale

interface LanguageSettings {
    /**
     * The language tag the user chose, null until one is chosen.
     */
    var selectedLanguage: String?

    /**
     * The supported language tag for [locale] (same tag, else same language), or the default one.
     */
    fun supportedOrDefault(locale: Locale): String
}
