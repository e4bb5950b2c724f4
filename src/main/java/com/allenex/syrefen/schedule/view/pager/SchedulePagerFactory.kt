/*
 * Builds a SchedulePagerView and wires a new SessionsPagerPresenter into it from the given routers
 * and IDs.
 */
package com.allenex.syrefen.schedule.view.pager

import android.content.Context

import com.syrefen.pager.PagerModel
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

/**
 * A sessions pager view factory.
 */
internal class SchedulePagerFactory : PagerViewFactory {

    override fun createView(
        context: Context,
        pagerId: Long,
        componentId: String,
        router: SessionsPagerRouter,
        sessionsRouter: SessionsRouter,
        filterRouter: FilterRouter,
        navigationPresenter: NavigationPresenter,
    ) =
        SchedulePagerView(context).apply {
            // The presenter receives pagerId and componentId only through this PagerModel.
            presenter = SessionsPagerPresenter(
                context,
                PagerModel(pagerId, componentId),
                router,
                sessionsRouter,
                filterRouter,
            )
            // Swiping between pages is switched off for this pager.
            setSwipeEnabled(false)
            // The navigation presenter goes to the view, not to the pager presenter.
            setNavigationPresenter(navigationPresenter)
        }

}
