/*
 * Declares how a pager screen's view is built from a context, a pager ID, a component ID, the
 * routers its content navigates through and a navigation presenter.
 */
package com.allenex.syrefen.schedule.view.pager

import android.content.Context
import android.view.View

import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

internal interface PagerViewFactory {
    fun createView(
        context: Context,
        pagerId: Long,
        componentId: String,
        router: SessionsPagerRouter,
        sessionsRouter: SessionsRouter,
        filterRouter: FilterRouter,
        navigationPresenter: NavigationPresenter,
    ): View
}
