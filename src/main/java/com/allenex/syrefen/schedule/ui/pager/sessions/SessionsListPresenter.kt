package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import app.android.deviceId
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.view.pager.TabViewFactory
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabItem

/**
 * The sessions tab of the schedule pager: the event's sessions of the selected day.
 */
internal class SessionsListPresenter(
    private val pagerId: Long,
    private val title: String,
    private val router: SessionsRouter,
    private val filterRouter: FilterRouter
) : TabViewFactory() {

    override fun getTitle(context: Context): TabItem.TitleSource =
        StaticTitleSource(context.getString(R.string.schedule_tab_sessions))

    override fun createView(context: Context) = SessionsListView(context, R.layout.v_sessions,
        SessionsModelImpl(pagerId, context.deviceId().value, SessionsModelImpl.Mode.DAY), router, context.getString(R.string.dateformat_time), filterRouter)
}
