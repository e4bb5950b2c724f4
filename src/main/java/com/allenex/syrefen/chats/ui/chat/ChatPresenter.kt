package com.allenex.syrefen.chats.ui.chat

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.messages.ChatDataSource
import com.allenex.syrefen.chats.ui.messages.MessageItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Signs in as the chat asks, then shows the room's stored messages (newest first) while the chat
 * session brings the room up to date; sends what is typed into the room and marks it read.
 */
class ChatPresenter(val chat: ChatContext, private val auth: AuthNavigator) : KoinComponent {

    interface View {
        /** [me] is the signed-in attendee, whose messages are the outgoing ones. */
        fun showMessages(me: Long, messages: List<MessageItem>)
        fun showError()
    }

    private val session: ChatSession by inject()
    private val messages: ChatDataSource by inject()
    private val credentials: AuthRepository by inject()
    private val disposables = CompositeDisposable()
    @Volatile private var roomId: String? = null

    fun attach(view: View) {
        disposables.add(auth.authorize()
            .andThen(credentials.getCurrentCredentials2(chat.eventId).toSingle())
            .flatMapObservable { me ->
                messages.findRoomBetween(me.profileId, chat.chatId).map { it.id }.toObservable()
                    .concatWith(session.openRoom(chat.chatId, chat.attendeeName).toObservable()
                        .doOnError { AndroidSchedulers.mainThread().scheduleDirect(view::showError) }
                        .onErrorResumeNext(Observable.empty()))
                    .distinctUntilChanged()
                    .doOnNext { roomId = it; read(it) }
                    .switchMap { room ->
                        messages.observeMessages(room)
                            .doOnNext { list -> if (list.firstOrNull()?.attendeeId != me.profileId) read(room) }
                            .map { me.profileId to it }
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (me, list) -> view.showMessages(me, list) }, { view.showError() }))
    }

    /** Sends [text] unless it is blank or the room is not known yet. */
    fun send(text: String): Boolean {
        val room = roomId ?: return false
        if (text.isBlank()) return false
        disposables.add(session.send(room, text.trim()).subscribeOn(Schedulers.io()).subscribe({}, {}))
        return true
    }

    /** The room is read while it is shown: when it opens and when another attendee's message comes. */
    private fun read(room: String) {
        disposables.add(session.markRead(room).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun detach() = disposables.clear()
}
