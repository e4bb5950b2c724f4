/*
 * Sets a SessionsKey on Flow from the main thread, reaching the Context through the mapper's
 * handler.
 */
package com.allenex.syrefen.ui.apppath

import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.ui.sessions.SessionsKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class SessionsLoader(private val mapper: SessionRequestMapper, private val requestedEventId: Long, private val sessionsType: Sessions.Type)
    : Function<Long, CompletableSource> {
    override fun apply(eventId: Long): CompletableSource =
            Completable.fromAction {
                // Both ids are passed: the current event's id from the Maybe and the id requested
                // in the link, which may differ.
                Flow.get(mapper.handler.context).set(SessionsKey(eventId, requestedEventId, sessionsType))
            }.subscribeOn(AndroidSchedulers.mainThread())
}
