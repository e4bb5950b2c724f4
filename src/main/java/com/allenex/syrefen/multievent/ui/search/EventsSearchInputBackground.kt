package com.allenex.syrefen.multievent.ui.search

import android.graphics.drawable.TransitionDrawable

/**
 * The query field's background: its first layer normally, cross-faded to the second while a
 * hidden event found by its code is shown.
 */
internal class EventsSearchInputBackground(private val drawable: TransitionDrawable) {
    private var found = false

    fun showFound() {
        if (!found) drawable.startTransition(DURATION)
        found = true
    }

    fun hideFound() {
        if (found) drawable.reverseTransition(DURATION)
        found = false
    }

    fun reset() {
        drawable.resetTransition()
        found = false
    }

    private companion object {
        const val DURATION = 200
    }
}
