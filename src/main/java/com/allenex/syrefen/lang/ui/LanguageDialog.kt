package com.allenex.syrefen.lang.ui

import android.content.Context

interface LanguageDialog {
    fun show(context: Context): Boolean

    /**
     * Closes the dialog if one is showing.
     */
    fun dismiss()

    /**
     * With the defaults, the dialog is not cancelable and has no cancel callback.
     */
    interface Factory {
        /**
         * [onLocaleChanged] - fired if the selected locale differs from the current default one. Fired only
         * in case when the "app.languages.manual" property is true (flag for turning on manual language selection).
         * [onCancel] - fired on cancelling the dialog.
         * [cancelable] - sets dialog as cancelable
         */
        fun create(
            onLocaleChanged: () -> Unit,
            onCancel: (() -> Unit)? = null,
            cancelable: Boolean = false
        ): LanguageDialog
    }
}
