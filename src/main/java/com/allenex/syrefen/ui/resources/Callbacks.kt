package com.allenex.syrefen.ui.resources

/**
 * Callbacks that the activity hands down to screen views.
 */
object Callbacks {

    /** A screen view that may handle back itself; true means it did. */
    interface BackPressHandler {
        fun onBackPressed(): Boolean
    }
}
