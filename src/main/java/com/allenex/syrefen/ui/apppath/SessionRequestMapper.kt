/*
 * Splits a requested event id and sessions type, then looks up the current event's id and hands
 * all three to SessionsLoader; with no current event the chain completes without navigating.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.schedule.ui.list.Sessions
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

class SessionRequestMapper(internal val handler: ScheduleSessionUriHandler)
    : Function<Pair<Long, Sessions.Type>, CompletableSource> {
    override fun apply(pair: Pair<Long, Sessions.Type>): CompletableSource {
        val requestedEventId = pair.first
        val sessionsType = pair.second
        return handler.events.currentEventMaybe().map(ScheduleEventIdExtractor()).flatMapCompletable(SessionsLoader(this, requestedEventId, sessionsType))
    }
}
