package com.allenex.syrefen.web

/**
 * Where a web page screen leads: the event menu, or back out of the page.
 */
interface WebScreen {
    fun showMenu()
    fun close()
}
