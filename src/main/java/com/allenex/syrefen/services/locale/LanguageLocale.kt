package com.allenex.syrefen.services.locale

import java.util.Locale

/**
 * A language of the app by its BCP 47 tag, e.g. "en-US".
 */
data class LanguageLocale(val code: String) {

    val locale: Locale
        get() = Locale.forLanguageTag(code)

    /**
     * The language part alone, e.g. "en" for "en-US".
     */
    fun language(): String = locale.language
}
