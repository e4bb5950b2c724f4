package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.ui.list.EventItem

/** What the search view shows. */
sealed class SearchState {
    /** The hint, before anything is typed. */
    object EmptyState : SearchState()

    object SearchingState : SearchState()

    /** Listed events whose title holds the query. */
    data class ResultsState(val items: List<EventItem>) : SearchState()

    /** A hidden event whose code is the query. */
    data class FoundState(val item: EventItem) : SearchState()

    object NotFoundState : SearchState()

    /** The server was not reached: a banner over the cached matches. */
    data class NoConnectionState(val items: List<EventItem>) : SearchState()

    /** The server refuses searches for [remainingMillis] more. */
    data class LoginNotAvailableState(val remainingMillis: Long) : SearchState()
}

/** A change of the search view from one state to another. */
data class SearchTransition(val from: SearchState, val to: SearchState)
