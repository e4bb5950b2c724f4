package com.allenex.syrefen.lang.ui

import com.allenex.syrefen.services.locale.LanguageLocale

interface LanguageSelectionListener {
    /**
     * Back was pressed; the dialog stays open unless the listener cancels it.
     */
    fun onDialogCancelled(dialog: LanguageListDialog)

    fun onLocaleSelected(dialog: LanguageListDialog, locale: LanguageLocale)
}
