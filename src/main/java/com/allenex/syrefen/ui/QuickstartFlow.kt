/*
 * Moves into an event's quickstart or menu screen by replacing the Flow history with the events
 * list and one target key. Each public method first builds a fresh initial AuthInfo lazily, then
 * maps it to a key and hands the key to traverse. openWhenVisible first reads the configured
 * event's hidden flag to choose between the quickstart screen and the menu.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.quickstart.QuickstartService
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.QuickstartKey
import flow.Direction
import flow.Flow
import flow.History
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.Callable

class QuickstartFlow(context: Context,
                     private val eventId: Long,
                     private val events: EventsRepository
                     ) : QuickstartService {
    private val flow = Flow.get(context)

    override fun enterEvent(id: Long): Completable =
            loadInfo().map { info -> QuickstartKey(id, info) }.flatMapCompletable { traverse(it) }

    override fun openWhenVisible(): Completable =
            events.getEvent(eventId).toSingle().map(EventHiddenMapper).flatMapCompletable { hidden ->
                loadInfo().map<ScreenKey> { info -> if (hidden) QuickstartKey(NO_ATTENDEE, info) else MenuKey() }
                        .flatMapCompletable { traverse(it) }
            }

    /**
     * fromCallable builds a new AuthInfo on each subscription, not once when the flow is created.
     */
    private fun loadInfo(): Single<AuthInfo> = Single.fromCallable(InitialStateProvider)

    /**
     * After a replace, going back from the target screen lands on the events list.
     */
    private fun traverse(key: ScreenKey) = Completable.fromAction {
        val history = History.emptyBuilder().apply {
            push(EventsKey())
            push(key)
        }
        flow.setHistory(history.build(), Direction.REPLACE)
    }.subscribeOn(AndroidSchedulers.mainThread())

    private object InitialStateProvider : Callable<AuthInfo> {
        // Starts auth in the INITIAL mode with the event-open source, and passes two identical
        // frame lists that each hold only the menu.
        override fun call() = AuthInfo(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.EVENT_OPEN,
                History.single(MenuKey()).framesFromBottom<Parcelable>().toList(),
                History.single(MenuKey()).framesFromBottom<Parcelable>().toList())
    }

    private companion object {
        /** A hidden event's quickstart screen knows no attendee yet. */
        const val NO_ATTENDEE = -1L
    }

    private object EventHiddenMapper : Function<Event, Boolean> {
        override fun apply(event: Event): Boolean = event.hidden
    }
}
