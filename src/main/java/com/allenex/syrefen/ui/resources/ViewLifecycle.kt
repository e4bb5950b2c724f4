package com.allenex.syrefen.ui.resources

/**
 * A screen view that wants to hear when it shows, hides and is dropped. Each step is optional.
 */
interface ViewLifecycle {

    fun onViewAppeared() {}

    fun onViewWillDisappear() {}

    fun onViewDisappeared() {}

    fun onViewDestroyed() {}
}
