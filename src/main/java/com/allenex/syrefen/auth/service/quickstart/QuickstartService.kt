package com.allenex.syrefen.auth.service.quickstart

import com.allenex.syrefen.auth.service.AuthHost
import io.reactivex.Completable

/** Takes the user into an event once it is chosen (the host of the event's sign-in). */
interface QuickstartService : AuthHost {
    /** Opens the quickstart screen for the attendee [id] of the event. */
    fun enterEvent(id: Long): Completable

    /** Opens the event's menu, or the quickstart screen when the event is hidden. */
    fun openWhenVisible(): Completable

    /** Joining an event asks for no sign-in before the event shows: its quickstart screen offers it. */
    override fun openAuth(): Completable = openWhenVisible()
}
