package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.services.app.AppState
import io.reactivex.Observable

/** What the events list shows: the events (cached, then the server's) and the app's state. */
interface EventsSource {
    fun observeAppState(): Observable<AppState>

    fun observeEvents(): Observable<EventsData>

    fun getAdvertisement(): AppAdvertisement

    /** Mails the logs to support. */
    suspend fun sendFeedback()
}
