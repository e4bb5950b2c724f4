/*
 * Presents the sessions pager. On attach it builds two tab presenters, a sessions list and a
 * favorites list, and passes them to updateTabs on the main thread; on detach it drops that
 * subscription. Search is logged to analytics and then routed.
 */
package com.allenex.syrefen.schedule.view.pager

import android.content.Context

import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerDependencies
import com.syrefen.pager.PagerView2
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.favorites.FavoritesListPresenter
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsListPresenter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * A sessions pager presenter.
 */
internal class SessionsPagerPresenter(
    context: Context,
    model: PagerDependencies,
    router: SessionsPagerRouter,
    private val sessionsRouter: SessionsRouter,
    private val filterRouter: FilterRouter,
) : BasePagerPresenter<PagerDependencies, SessionsPagerRouter>(context, model, router),
    SessionsPagerView {

    /**
     * Holds the tab subscription made in attachView, apart from the base presenter's own state.
     * detachView clears it.
     */
    private val disposables2 = CompositeDisposable()

    override fun attachView(view: PagerView2) {
        super.attachView(view)

        // fromCallable defers building the presenters until subscription; with no subscribeOn they
        // are built on the subscribing thread, and observeOn delivers the list on the main thread.
        Single
            .fromCallable {
                listOf(
                    SessionsListPresenter(model.pagerId, model.title, sessionsRouter, filterRouter),
                    FavoritesListPresenter(model.pagerId, sessionsRouter)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tabs -> updateTabs(tabs) }
            .let(disposables2::add)
    }

    override fun detachView() {
        super.detachView()

        // clear disposes the tab subscription but keeps the container usable, so a later
        // attachView can add a new one.
        disposables2.clear()
    }

    override fun onSearch() {
        model.analytics2.searchActivated()
        router.onSearch()
    }
}
