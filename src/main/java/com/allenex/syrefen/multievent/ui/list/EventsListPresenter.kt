package com.allenex.syrefen.multievent.ui.list

/** The presenter of the events list, as its view drives it. */
interface EventsListPresenter {
    fun attachView(view: EventsView)

    fun detachView()

    /** Retries loading the events. */
    fun resumeView()

    /** Closes the search and reloads the events. */
    fun onResume()

    fun showSearch()

    fun openEvent(event: EventItem)

    fun onAdvertisementClick()

    fun onSendFeedback()
}
