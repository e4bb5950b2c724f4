package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.ui.list.EventItem

/** A user intent of the search view. */
sealed class ViewState {
    object Empty : ViewState()

    data class Query(val query: String) : ViewState()

    data class Select(val event: EventItem) : ViewState()
}
