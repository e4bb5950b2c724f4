package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.auth.service.AuthNavigator
import io.reactivex.Completable
import org.koin.core.KoinComponent
import org.koin.core.get

/** The event details screen. */
object Event {

    /** Builds the details of [eventId]; entering the event signs in through [authNavigator] first. */
    class ViewFactory : KoinComponent {
        fun create(context: Context, eventId: Long, backgroundColor: Int, router: EventDetailsRouter,
                   authNavigator: AuthNavigator, theme: Theme): View =
                EventDetailsView(context, eventId, backgroundColor, theme, get(), router,
                        Completable.defer { authNavigator.authorize() })
    }
}
