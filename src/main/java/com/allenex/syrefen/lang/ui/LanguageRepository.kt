package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.services.locale.LanguageLocale
import io.reactivex.u

/**
 * Provides the selected locale and the language list, each as a u.
 */
interface LanguageRepository {
    fun getSelectedLocale(): u<LanguageLocale>
    fun getLanguages(): u<List<Language>>
}
