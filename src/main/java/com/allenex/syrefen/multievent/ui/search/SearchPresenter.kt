/*
 * Presenter of the events search. Each view intent maps to a stream of states, and switchMap drops
 * the previous stream when a new intent arrives, which, with the timer, debounces typing. States
 * render on the main thread as transitions from the stored state, which is then replaced.
 */
package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.multievent.ui.list.EventItem
import com.allenex.syrefen.multievent.ui.list.EventListRouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Turns the search view's intents into states: an empty query shows the hint; a query, after a
 * pause in typing, shows searching and then what [SearchModel] finds; a chosen result is opened.
 * The state survives detach, so a view attached again starts from it.
 */
class SearchPresenter internal constructor(private val model: SearchModel,
                               private val router: EventListRouter,
                               private val formatter: DateRangeFormatter) {
    private var state: SearchState = SearchState.EmptyState
    private var disposable: Disposable? = null

    internal fun attach(view: SearchView) {
        var first = true
        disposable = view.getViewStates()
                .switchMap { intent -> states(intent, view) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { next ->
                    if (first || next != state) view.render(SearchTransition(state, next))
                    first = false
                    state = next
                }
    }

    fun detach() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Typing ab and then abc within 300 ms disposes the ab timer, so only abc is searched. Each
     * query starts with Searching, and errors the model doesn't turn into a result become an empty
     * no-connection state.
     */
    private fun states(intent: ViewState, view: SearchView): Observable<SearchState> = when (intent) {
        ViewState.Empty -> Observable.just(SearchState.EmptyState)
        is ViewState.Query ->
            if (intent.query.isEmpty()) Observable.just(SearchState.EmptyState)
            else Observable.timer(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                    .flatMapSingle { model.search(intent.query).subscribeOn(Schedulers.io()) }
                    .map(::toState)
                    .onErrorReturnItem(SearchState.NoConnectionState(emptyList()))
                    .startWith(SearchState.SearchingState)
        is ViewState.Select -> Observable.fromCallable {
            view.close()
            router.openEvent(intent.event)
            // Selecting returns the current state, so nothing is redrawn while the result opens.
            state
        }
    }

    private fun toState(result: SearchResult): SearchState = when (result) {
        is SearchResult.Found -> when {
            // A hidden event found by code wins over title matches: Found([a, b], h) shows only h.
            result.hidden != null -> SearchState.FoundState(toItem(result.hidden))
            result.events.isNotEmpty() -> SearchState.ResultsState(result.events.map(::toItem))
            else -> SearchState.NotFoundState
        }
        is SearchResult.NoConnection -> SearchState.NoConnectionState(result.events.map(::toItem))
        is SearchResult.LoginBlocked -> SearchState.LoginNotAvailableState(result.remainingMillis)
    }

    private fun toItem(event: Event) = with(event) {
        // Requires a non-null event id.
        EventItem(eventId!!, title, place, status, startDate, endDate, formatter.formatEvent(event), iconUrl,
                thumbnailUrl, color, theme, hidden, hideDate, backgroundDominantColor)
    }

    private companion object {
        const val DEBOUNCE_MILLIS = 300L
    }
}
