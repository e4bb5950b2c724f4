package com.allenex.syrefen.multievent.ui.details

import io.reactivex.Completable

/** The presenter of the event details screen. */
interface EventDetailsPresenter {
    /** Shows the event [eventId]; [enter] takes the user into it once it is open. */
    fun attachView(view: EventDetailsScreen, eventId: Long, router: EventDetailsRouter, enter: Completable)

    fun detachView()

    /** Opens the event and enters it. */
    fun onOpenClick()

    /** Opens the event's registration page. */
    fun onRegisterClick()

    fun onBackClick(): Boolean
}
