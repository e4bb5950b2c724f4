/*
 * Checks AppLocaleManager over LanguageSettingsImpl, with en-US and ru-RU supported and ru-RU as
 * the default. Strings read from assets follow the chosen locale, and the current locale follows
 * the system's until a language is chosen.
 */
package com.allenex.syrefen.services.locale

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.allenex.syrefen.services.app.AssetAppStringsProvider
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppLocaleManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each call makes a new manager over the same "test" preferences, so a language chosen through
     * one instance is read by the next.
     */
    private fun manager() = AppLocaleManager(
        LanguageSettingsImpl(arrayOf("en-US", "ru-RU"), "ru-RU", SharedPreferencesStore(context, "test"))
    )

    @Test
    fun stringsFollowTheLocaleFromAssets() {
        val locales = manager()
        val strings = AssetAppStringsProvider(context.assets, locales, "strings_%s.json").getStrings().test()

        locales.setLocale(LanguageLocale("ru-RU"))
        locales.setLocale(LanguageLocale("de-DE"))

        assertEquals(
            listOf("Privacy policy", "Политика конфиденциальности"),
            strings.values().map { it.terms?.title }
        )
        // Switching to de-DE ends the stream with this error, leaving only the English and Russian
        // values above.
        strings.assertError { it.message == "Unable to read ApplicationStrings[de-DE]" }
    }

    @Test
    fun unsupportedLanguageFallsBackToDefaultUntilOneIsChosen() {
        Locale.setDefault(Locale.GERMANY)
        assertEquals(LanguageLocale("ru-RU"), manager().getCurrentLocale())
        // Locale.UK is en-GB, yet the result is en-US, so a supported locale of the same language
        // wins over the default.
        Locale.setDefault(Locale.UK)
        assertEquals(LanguageLocale("en-US"), manager().getCurrentLocale())
        assertNull(manager().selectedLanguage())

        manager().setLocale(LanguageLocale("ru-RU"))
        assertEquals(LanguageLocale("ru-RU"), manager().selectedLanguage())
        assertEquals(LanguageLocale("ru-RU"), manager().getCurrentLocale())
    }
}
