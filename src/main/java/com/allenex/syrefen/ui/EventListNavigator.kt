/*
 * Routes event list actions: messages go to a web app, and a chosen event opens its screen with a
 * colour.
 */
package com.allenex.syrefen.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.allenex.syrefen.multievent.ui.list.EventItem
import com.allenex.syrefen.multievent.ui.list.EventListRouter
import com.allenex.forumrg.mvproduction.R
import app.android.openWebApp
import flow.Flow

class EventListNavigator(private val context: Context) : EventListRouter {

    override fun showMessage(message: String?) {
        message?.let { context.openWebApp(message) }
    }

    override fun openEvent(event: EventItem) {
        val icon = event.color

        Flow.get(context).set(EventKey(event.eventId,
                icon?.value ?: ContextCompat.getColor(context, R.color.dark),

                event.theme))
    }
}
