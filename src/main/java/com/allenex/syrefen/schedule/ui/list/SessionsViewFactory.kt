package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.view.View
import app.android.deviceId
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsListView
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsModelImpl

/** The sessions of one tag or one location over all days, by time, each with its star. */
class SessionsViewFactory : Sessions.ViewFactory {

    override fun create(context: Context, eventId: Long, entityId: Long, type: Sessions.Type, router: SessionsRouter): View =
        SessionsListView(context, R.layout.v_favorite_sessions,
            SessionsModelImpl(eventId, context.deviceId().value, SessionsModelImpl.Mode.valueOf(type.name), entityId),
            router, context.getString(R.string.dateformat_day_time))
}
