package com.allenex.syrefen.multievent.ui.search

import io.reactivex.Observable

/** The events search as its presenter sees it. */
internal interface SearchView {
    /** What the user does: the (trimmed) query typed, the field cleared, a result chosen. */
    fun getViewStates(): Observable<ViewState>

    fun render(transition: SearchTransition)

    /** Hides the keyboard. */
    fun close()
}
