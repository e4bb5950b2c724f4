/*
 * Presents the event list: it reloads events from the model on attach, on resume and whenever the
 * app state turns to foreground, and turns each result into show and hide calls on the view. Only
 * one event subscription is live at a time, held in updateDisposable and replaced on each reload.
 * Other subscriptions go into the composite, and feedback coroutines run in the UI scope.
 * detachView releases all of them.
 */
package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.ui.resources.UiScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EventsPresenter(private val model: EventsSource, private val router: EventListRouter) : EventsListPresenter {

    private var view: EventsView? = null
    private var updateDisposable: Disposable? = null
    private val disposables = CompositeDisposable()
    private val scope = UiScope()

    override fun attachView(view: EventsView) {
        this.view = view

        // Only FOREGROUND emissions trigger a reload. The subscription lives until detachView
        // clears the composite.
        model
            .observeAppState()
            .filter { it == AppState.FOREGROUND }
            .subscribe { updateEvents() }
            .also(disposables::add)

        updateEvents()
    }

    override fun resumeView() {
        view?.hideEmptyView()
        view?.hideAdvertisement()
        updateEvents()
    }

    override fun onResume() {
        view?.apply {
            updateEvents()
            animateSearchClose()
                .subscribe()
                .also(disposables::add)
        }
    }

    override fun showSearch() {
        view?.animateSearchOpen()
            ?.subscribe()
            ?.also(disposables::add)
    }

    override fun onAdvertisementClick() {
        router.showMessage(model.getAdvertisement().link)
    }

    override fun detachView() {
        view = null

        updateDisposable?.dispose()
        updateDisposable = null

        // Clearing rather than disposing keeps the composite usable, so a later attachView can add
        // to it again.
        disposables.clear()
        // Cancelling only the children stops pending feedback sends but leaves the scope usable
        // for the next attach.
        scope.coroutineContext.cancelChildren()
    }

    private fun updateEvents() {
        // Dropping the previous stream means only the newest reload's results reach the view.
        updateDisposable?.dispose()

        // Model work runs on the IO scheduler, and all view calls happen on the main thread.
        updateDisposable = model.observeEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    view?.apply {
                        hideLoading()
                        hideEmptyView()

                        if (data.items.isEmpty()) {
                            showEmptyView()

                            // The advertisement is shown only for an empty list whose
                            // advertisementType is non-null.
                            if (data.advertisementType != null) {
                                showAdvertisement()
                            }

                            hideItems()
                            expandAppBar()
                        } else {
                            showItems()
                            completeLoading()
                            showEvents(data)
                        }
                    }
                },
                { e ->
                    Log.error("Events", "Unable to update events", e)

                    // On failure the list and empty view are hidden and the no-connection message
                    // is shown instead.
                    view?.apply {
                        hideLoading()
                        hideItems()
                        hideEmptyView()
                        completeLoading()
                        showLoadingProgress(R.string.error_no_connection)
                    }
                }
            )
    }

    override fun onSendFeedback() {
        scope.launch {
            // Failures are only logged, and the view is not told.
            try {
                model.sendFeedback()
            } catch (e: Throwable) {
                Log.error("Events", "Unable to send feedback", e)
            }
        }
    }

    override fun openEvent(event: EventItem) {
        router.openEvent(event)
    }
}
