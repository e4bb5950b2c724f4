/*
 * Callbacks a language selector screen implements to receive the list to display and the chosen
 * locale.
 */
package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.services.locale.LanguageLocale

interface LanguageSelectorView {
    fun showLanguages(languages: List<Language>)

    fun onLanguageSelected(locale: LanguageLocale)
}
