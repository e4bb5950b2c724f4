/*
 * Supplies DefaultLanguageSelector as the LanguageDialog and passes the callbacks and the
 * cancelable flag through unchanged.
 */
package com.allenex.syrefen.lang.ui

class DefaultLanguageSelectorFactory : LanguageDialog.Factory {
    override fun create(onLocaleChanged: () -> Unit, onCancel: (() -> Unit)?, cancelable: Boolean): LanguageDialog =
        DefaultLanguageSelector(onLocaleChanged, onCancel, cancelable)
}
