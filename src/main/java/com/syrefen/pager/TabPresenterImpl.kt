/*
 * Binds one tab's title and badge streams to its TabView. bindTab sets the text on the TabLayout
 * tab, attach subscribes both streams on the io scheduler and delivers them on the main thread,
 * and detach drops the view and the subscriptions. Errors from either stream are ignored.
 */
package com.syrefen.pager

import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class TabPresenterImpl(
    private val title: TabItem.TitleSource,
    private val badge: TabItem.BadgeSource
) : TabItem.TabViewPresenter {

    private var view: TabItem.TabView? = null

    private val disposables = CompositeDisposable()

    fun bindTab(tab: TabLayout.Tab) {
        // startWith makes the first item a single space, so blockingFirst returns at once; the
        // real title arrives through the subscription made on attach.
        tab.text = title
            .value()
            .startWith(" ")
            .defaultIfEmpty(" ")
            .blockingFirst()
    }

    override fun attach(view: TabItem.TabView) {
        this.view = view

        disposables.add(
            title.value()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.setTitle(it) }, Functions.emptyConsumer())
        )

        disposables.add(
            badge
                .value()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateBadge(it) }, Functions.emptyConsumer())
        )
    }

    override fun detach() {
        this.view = null

        // Clearing keeps the composite usable, so the title and badge subscriptions of a new
        // attach are kept.
        disposables.clear()
    }

    /**
     * Decides from the view's own isSelected(); because selecting clears the badge value, a
     * deselected tab shows a badge only when a non-empty value is still set.
     */
    override fun onSelected(isSelected: Boolean) {
        view?.let {
            if (it.isSelected()) {
                it.badgeValue = null
                it.hideBadge()
            } else if (!it.badgeValue.isNullOrEmpty()) {
                it.showBadge()
            }
        }
    }

    /**
     * Badge updates are dropped while no view is attached or the tab is selected; an empty string
     * hides the badge.
     */
    private fun updateBadge(text: CharSequence) {
        val view = this
            .view
            ?: return

        if (view.isSelected()) return

        if (text.isNotEmpty()) {
            view.badgeValue = text
            view.showBadge()
        } else {
            view.badgeValue = null
            view.hideBadge()
        }
    }
}
