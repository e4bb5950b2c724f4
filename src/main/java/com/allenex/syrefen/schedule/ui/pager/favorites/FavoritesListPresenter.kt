package com.allenex.syrefen.schedule.ui.pager.favorites

import android.content.Context
import app.android.deviceId
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsListView
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsModelImpl
import com.allenex.syrefen.schedule.view.pager.TabViewFactory
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabItem

/**
 * The favourites tab of the schedule pager: every session starred on this device, by time.
 */
internal class FavoritesListPresenter(
    private val pagerId: Long,
    private val router: SessionsRouter
) : TabViewFactory() {

    override fun getTitle(context: Context): TabItem.TitleSource =
        StaticTitleSource(context.getString(R.string.schedule_tab_favorites))

    override fun createView(context: Context) = SessionsListView(context, R.layout.v_favorite_sessions,
        SessionsModelImpl(pagerId, context.deviceId().value, SessionsModelImpl.Mode.FAVORITES), router, context.getString(R.string.dateformat_day_time))
}
