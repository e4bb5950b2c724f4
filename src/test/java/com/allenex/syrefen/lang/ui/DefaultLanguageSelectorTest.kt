/*
 * Tests the language dialog from DefaultLanguageSelectorFactory against a real AppLocaleManager in
 * a Robolectric activity. Each test starts Koin with the supported codes, the manual-choice flag
 * and that manager, because the factory's dialog reads them from Koin. Start must therefore run
 * before create, and tearDown stops Koin afterwards. In the dialog, tapping a row only changes the
 * confirm button's wording. The button then saves the choice, calls the callback and dismisses the
 * dialog.
 */
package com.allenex.syrefen.lang.ui

import android.app.Activity
import android.widget.Button
import android.widget.ListView
import com.allenex.syrefen.lang.LanguageIds
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class DefaultLanguageSelectorTest {
    /**
     * Built before locales because the preferences store needs a context. Setup takes the activity
     * to the resumed state, so dialogs can be shown over it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val supported = arrayOf("en-US", "ru-RU")
    /**
     * "en-US" is only the default, so nothing is selected until a choice is made. The manual=false
     * test relies on this by expecting selectedLanguage() to be null.
     */
    private val locales = AppLocaleManager(
        LanguageSettingsImpl(supported, "en-US", SharedPreferencesStore(activity, "test"))
    )

    private fun start(manual: Boolean) = startKoin {
        properties(mapOf("app.languages.supported" to supported, "app.languages.manual" to manual))
        modules(module { single { locales } })
    }

    /**
     * Koin is global, so without stopping it the next test's startKoin would find an application
     * already started and fail.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun choosingALanguageInTheDialogSetsIt() {
        start(manual = true)
        var changed = false
        assertTrue(DefaultLanguageSelectorFactory().create({ changed = true }).show(activity))

        val dialog = ShadowDialog.getLatestDialog() as LanguageListDialog
        val list = dialog.findViewById<ListView>(LanguageIds.languageSelectorList)
        val button = dialog.findViewById<Button>(LanguageIds.languageSelectorButton)
        assertEquals("Select", button.text)
        // Position 1 is the second supported code, "ru-RU". The button's label changes to that
        // language's wording before anything is saved, which the next assert checks.
        list.performItemClick(list, 1, 0)
        assertEquals("Выбрать", button.text)
        button.performClick()

        assertEquals(LanguageLocale("ru-RU"), locales.selectedLanguage())
        assertTrue(changed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backCancelsOnlyACancelableDialog() {
        start(manual = true)
        var cancels = 0
        val factory = DefaultLanguageSelectorFactory()
        // Created without cancelable, so pressing back must leave this dialog open while the
        // cancelable one below closes.
        factory.create({}, { cancels++ }).show(activity)
        val fixed = ShadowDialog.getLatestDialog()
        fixed.onBackPressed()
        assertTrue(fixed.isShowing)

        factory.create({}, { cancels++ }, cancelable = true).show(activity)
        val cancelable = ShadowDialog.getLatestDialog()
        cancelable.onBackPressed()
        assertFalse(cancelable.isShowing)
        assertEquals(2, cancels)
    }

    @Test
    fun nothingIsShownWithoutManualChoice() {
        start(manual = false)
        assertFalse(DefaultLanguageSelectorFactory().create({}).show(activity))
        assertEquals(null, locales.selectedLanguage())
    }
}
