/*
 * Lets the user pick the app language, or applies it directly when only one language is supported,
 * then calls onLocaleChanged if the chosen locale differs from the default. The supported language
 * tags and the manual-selection flag are read from Koin properties at construction, and the locale
 * manager is injected lazily. show keeps at most one LanguageListDialog at a time. Its
 * DialogCallback applies the chosen locale, and the dismiss listener clears the reference.
 */
package com.allenex.syrefen.lang.ui

import android.content.Context
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.HashSet
import java.util.Locale

class DefaultLanguageSelector(
    val onLocaleChanged: () -> Unit,
    val onCancel: (() -> Unit)?,
    val cancelable: Boolean
) : LanguageDialog, KoinComponent {
    private var dialog: LanguageListDialog? = null

    private val appLocales: AppLocaleManager by inject()

    /**
     * Construction throws IllegalArgumentException if either Koin property is not set.
     */
    private val supportedLanguages: List<String> =
        requireNotNull(getKoin().getProperty<Array<String>>("app.languages.supported")).asList()

    private val manualSelection: Boolean =
        requireNotNull(getKoin().getProperty<Boolean>("app.languages.manual"))

    override fun dismiss() {
        dialog?.dismiss()
        dialog?.setSelectionListener(null)
        dialog = null
    }

    override fun show(context: Context): Boolean {
        // While a dialog is already showing, this returns true without opening another one.
        return if (dialog != null) {
            true
        } else {
            if (manualSelection) {
                // With a single supported tag, for example only "en-US", that locale is set at
                // once and no dialog is shown.
                if (supportedLanguages.size == 1) {
                    val locale = LanguageLocale(supportedLanguages.single())
                    appLocales.setLocale(locale)
                    if (Locale.getDefault() != locale.locale) onLocaleChanged()
                } else {
                    val languageDialog = LanguageListDialog(context).apply {
                        // The HashSet drops duplicate language tags before the items are built.
                        val languages = LanguageItems(HashSet(supportedLanguages), appLocales.getCurrentLocale())
                        setAdapter(LanguageAdapter(languages, layoutInflater), languages.selected)
                        setSelectionListener(DialogCallback())
                        // Clearing the reference on dismissal lets a later show build a fresh
                        // dialog.
                        setOnDismissListener { dialog = null }
                    }
                    dialog = languageDialog
                    languageDialog.show()
                }

                true
            } else {
                // false means manual selection is off, so nothing was shown or changed.
                false
            }
        }
    }

    private inner class DialogCallback : LanguageSelectionListener {
        override fun onDialogCancelled(dialog: LanguageListDialog) {
            // The dialog is closed only when cancelable, but onCancel is invoked either way.
            if (cancelable) {
                dialog.cancel()
            }

            onCancel?.invoke()
        }

        override fun onLocaleSelected(dialog: LanguageListDialog, locale: LanguageLocale) {
            dialog.dismiss()
            appLocales.setLocale(locale)
            if (Locale.getDefault() != locale.locale) onLocaleChanged()
        }
    }
}
