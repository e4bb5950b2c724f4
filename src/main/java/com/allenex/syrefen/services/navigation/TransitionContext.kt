package com.allenex.syrefen.services.navigation

import android.view.ViewGroup
import flow.Traversal

/**
 * What a transition works with. The content container is the default container.
 */
class TransitionContext(
    val traversal: Traversal,
    val menuContainer: ViewGroup,
    val contentContainer: ViewGroup,
    val viewFactory: Transition.ViewFactory,
    val viewListener: Transition.ViewListener,
    val staleViewRemover: Transition.StaleViewRemover
) {
    val container: ViewGroup
        get() = contentContainer

    val history = HistoryRecorder()

    /** Records a finished traversal: the views of keys no longer in its history are dropped. */
    inner class HistoryRecorder {
        fun record(traversal: Traversal) = staleViewRemover.removeStaleViews(traversal)
    }
}
