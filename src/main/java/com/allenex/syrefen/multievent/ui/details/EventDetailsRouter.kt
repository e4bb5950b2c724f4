package com.allenex.syrefen.multievent.ui.details

/** Where the event details screen leads. */
interface EventDetailsRouter {
    /** The registration page. */
    fun openWebPage(url: String, title: String)

    fun openWelcome()

    fun openOnboarding()

    /** Back from the details; true when handled. */
    fun onBack(): Boolean

    /** The entered event's menu. */
    fun openMenu()
}
