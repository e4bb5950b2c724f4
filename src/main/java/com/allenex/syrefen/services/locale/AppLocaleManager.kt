package com.allenex.syrefen.services.locale

import com.allenex.syrefen.services.language.LanguageSettings
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.Locale

/**
 * The language the app shows: the one the user chose, else the device's language when the app
 * supports it, else the default language.
 */
class AppLocaleManager(private val settings: LanguageSettings) {

    private val current = BehaviorRelay.createDefault(getCurrentLocale())

    /**
     * Emits the current language at once, then each change.
     */
    fun locale(): Observable<LanguageLocale> = current.distinctUntilChanged()

    fun getCurrentLocale(): LanguageLocale =
        selectedLanguage() ?: LanguageLocale(settings.supportedOrDefault(Locale.getDefault()))

    /**
     * Null until the user has chosen a language.
     */
    fun selectedLanguage(): LanguageLocale? = settings.selectedLanguage?.let(::LanguageLocale)

    fun setLocale(locale: LanguageLocale) {
        settings.selectedLanguage = locale.code
        current.accept(locale)
    }
}
