package com.allenex.syrefen.services.navigation

import android.content.Context
import android.view.View
import flow.Traversal
import io.reactivex.Completable

/**
 * Moves the screens of a traversal into their containers, animated; completes when done.
 */
interface Transition {

    fun transition(transitionContext: TransitionContext): Completable

    /** Told of each step in a screen view's life. */
    interface ViewListener {
        fun onViewCreated(view: View)
        fun onViewAdded(view: View)
        fun onViewRemoved(view: View)
        fun onViewDestroyed(view: View)
        fun onViewWillDisappear(view: View)
        fun onViewDisappeared(view: View)
        fun onViewAppeared(view: View)
    }

    interface ViewFactory {
        fun getOrCreateView(context: Context, traversal: Traversal, key: ScreenKey): View
    }

    /** Drops the cached views of keys that left the history. */
    interface StaleViewRemover {
        fun removeStaleViews(traversal: Traversal)
    }
}
