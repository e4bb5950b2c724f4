package com.allenex.syrefen.ui.resources

/** A screen view whose actions can be shown and hidden. */
interface ActionsView {

    fun hideActions()

    fun showActions()
}
