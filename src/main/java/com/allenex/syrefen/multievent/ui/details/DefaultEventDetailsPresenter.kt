package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.services.event.EventService
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Shows the stored event; Open opens it ([EventService.openEvent]: settings, strings and content
 * loaded and stored, the event saved as the current one), enters it (signing in as it asks) and
 * shows its menu; Register opens the registration page while the event's registration is in
 * progress.
 */
class DefaultEventDetailsPresenter : EventDetailsPresenter, KoinComponent {
    private val events: EventsRepository by inject()
    private val eventService: EventService by inject()

    private val disposables = CompositeDisposable()
    private var view: EventDetailsScreen? = null
    private var router: EventDetailsRouter? = null
    private var enter: Completable = Completable.complete()
    private var eventId = -1L
    private var event: Event? = null

    override fun attachView(view: EventDetailsScreen, eventId: Long, router: EventDetailsRouter, enter: Completable) {
        this.view = view
        this.router = router
        this.enter = enter
        this.eventId = eventId
        events.getEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    this.event = event
                    this.view?.showEvent(event)
                }, { Log.error(TAG, "Unable to load the event $eventId", it) })
                .also { disposables.add(it) }
    }

    override fun detachView() {
        disposables.clear()
        view = null
        router = null
        event = null
    }

    override fun onOpenClick() {
        view?.showOpening(true)
        // Entering reads the stored event too, so it runs off the main thread with the open
        eventService.openEvent(eventId)
                .andThen(enter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.showOpening(false)
                    router?.openMenu()
                }, {
                    Log.error(TAG, "Unable to open the event $eventId", it)
                    view?.showOpening(false)
                    view?.showOpenError()
                })
                .also { disposables.add(it) }
    }

    override fun onRegisterClick() {
        val event = event ?: return
        val link = event.registrationLink
        if (event.registrationState == Event.RegistrationState.IN_PROGRESS && link != null) {
            router?.openWebPage(link, event.registerButtonTitle ?: event.title.orEmpty())
        }
    }

    override fun onBackClick(): Boolean = router?.onBack() ?: false

    private companion object {
        const val TAG = "EventDetails"
    }
}
