package com.allenex.syrefen.services.event

import io.reactivex.Observable

object Events {

    /** The open-event service ([EventService]) under the name the screens inject it by. */
    interface Manager : EventService {

        /** The open event, as [observeEvent] publishes it. */
        fun event(): Observable<Event> = observeEvent()
    }
}
