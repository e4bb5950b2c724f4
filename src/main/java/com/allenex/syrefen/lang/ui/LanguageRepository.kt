package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.services.locale.LanguageLocale
import io.reactivex.Single

/**
 * Provides the selected locale and the language list, each as a Single.
 */
interface LanguageRepository {
    fun getSelectedLocale(): Single<LanguageLocale>
    fun getLanguages(): Single<List<Language>>
}
