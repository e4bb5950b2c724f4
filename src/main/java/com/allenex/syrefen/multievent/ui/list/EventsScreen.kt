package com.allenex.syrefen.multievent.ui.list

import io.reactivex.Completable

/** The events list as its presenter sees it. */
interface EventsScreen {
    fun startLoading()

    fun hideLoading()

    fun completeLoading()

    /** Shows the loading view's error (no connection); a click on it retries. */
    fun showLoadingProgress(percent: Int)

    fun showEvents(eventItems: EventsData)

    fun showItems()

    fun hideItems()

    fun showEmptyView()

    fun hideEmptyView()

    fun showAdvertisement()

    fun hideAdvertisement()

    fun expandAppBar()

    fun animateSearchOpen(): Completable

    fun animateSearchClose(): Completable
}
