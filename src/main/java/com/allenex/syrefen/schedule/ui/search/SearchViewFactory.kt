/*
 * Builds the search screen from three parts. A sessions model runs in search mode for the event
 * and this device. A sessions list view shows that model's results and forwards taps to the search
 * router. A text watcher hands every edit of the query field to the model.
 */
package com.allenex.syrefen.schedule.ui.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.android.deviceId
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsListView
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsModelImpl

/**
 * The schedule search: a query field over the event's sessions whose titles hold the typed text,
 * by time; a found session opens through the router.
 */
class SearchViewFactory {

    fun createView(context: Context, eventId: Long, router: SearchRouter): View {
        // The model is keyed by the event and this device's id, so the results come from the
        // sessions stored for that pair.
        val model = SessionsModelImpl(eventId, context.deviceId().value, SessionsModelImpl.Mode.SEARCH)
        // Adapts the list's router to the search router; only session and advertisement taps pass
        // through, and close() is never reached from here.
        val sessions = object : SessionsRouter {
            override fun openSession(session: ScheduleItem.EventItem) = router.onSessionSelected(session)
            override fun openAdvertisement(advertisement: ScheduleItem.SessionItem) = router.onAdvertisementSelected(advertisement)
        }
        // The layout must hold an EditText with id search_query, or the listener call below fails
        // while the view is built.
        return SessionsListView(context, R.layout.sessions_search_view, model, sessions,
                context.getString(R.string.dateformat_day_time)).apply {
            findViewById<EditText>(R.id.search_query).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                // Runs after each edit with the whole current text. Typing "ab" searches "a" then
                // "ab", and clearing the field searches the empty string.
                override fun afterTextChanged(s: Editable) = model.search(s.toString())
            })
        }
    }
}
