/*
 * Contract for a presenter that drives a LanguageSelectorView between attach and detach.
 */
package com.allenex.syrefen.lang.ui

interface LanguageSelectorPresenter {
    fun attach(view: LanguageSelectorView)

    fun detach()
}
