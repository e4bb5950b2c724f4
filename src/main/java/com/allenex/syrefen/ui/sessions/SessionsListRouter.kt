/*
 * Turns taps in a sessions list into navigation by setting a new key on the Flow of the given
 * context. A session opens its details screen through SessionKey, and an advertisement opens a web
 * page through WebKey.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context

import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.WebKey

import flow.Flow

class SessionsListRouter(private val context: Context) : SessionsRouter {

    override fun openSession(session: ScheduleItem.EventItem) {
        Flow.get(context).set(SessionKey(session.id, session.title))
    }

    override fun openAdvertisement(advertisement: ScheduleItem.SessionItem) {
        Flow.get(context).set(
            WebKey(
                params = WebPageParams(
                    advertisement.url.orEmpty(),
                    advertisement.title
                )
            )
        )
    }
}
