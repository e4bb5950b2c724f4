package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.logging.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The chats of the attendee signed in to the event: one item per room that holds a message, with
 * the room's other member and its last message, newest first. Signed out, the list is empty.
 */
class ChatsModel(private val eventId: Long) : ChatsDataSource, KoinComponent {

    private val rooms: ChatsRepository by inject()
    private val auth: AuthRepository by inject()
    private val session: ChatSession by inject()

    override fun observeChats(): Observable<List<ChatItem>> =
        auth.getCurrentCredentials2(eventId)
            .defaultIfEmpty(AuthRepository.Credentials(-1, ""))
            .toObservable()
            .concatWith(auth.observeCredentials(eventId))
            .map { if (it.isTokenEmpty) -1L else it.profileId }
            .distinctUntilChanged()
            .switchMap { me -> if (me == -1L) Observable.just(emptyList()) else chatsOf(me).mergeWith(syncRooms()) }

    /** The rooms the server holds come in while the list is observed; a failed sync leaves the stored ones. */
    private fun syncRooms() = session.syncRooms().doOnError { Log.info("ChatsModel", it) }.onErrorComplete()

    private fun chatsOf(me: Long): Observable<List<ChatItem>> = rooms.observeRooms(me).switchMap { list ->
        if (list.isEmpty()) Observable.just(emptyList())
        else Observable.combineLatest(list.map { chatOf(me, it) }) { items ->
            items.flatMap { @Suppress("UNCHECKED_CAST") (it as List<ChatItem>) }.sortedByDescending { it.lastUpdateTime }
        }
    }

    /** The room as a list of at most one item: none while the other member is not known. */
    private fun chatOf(me: Long, room: Room): Observable<List<ChatItem>> =
        Observable.combineLatest(rooms.observeAttendees(room.id), rooms.observeLastMessage(room.id),
            BiFunction<List<User>, Message, List<ChatItem>> { users, message ->
                listOfNotNull(users.firstOrNull { it.attendeeId != me }?.let { user ->
                    ChatItem(room.id, eventId, ChatItem.User(user.attendeeId, user.name, null, null, false),
                        room.unread > 0, room.invitationStatus == ChatRoom.InvitationStatus.INVITED,
                        message.message, message.updatedDate)
                })
            })

    override fun observeLoadingState(): Observable<ChatSession.LoadingState> = session.loadingState()

    /** The list's Undo calls this after a swipe: the room is shown again. */
    override fun hideChat(roomId: String): Completable = Completable.fromAction { rooms.setHidden(roomId, false) }

    /** The list's swipe calls this: the room is hidden until a new message or an Undo. */
    override fun leaveChat(roomId: String): Completable = Completable.fromAction { rooms.setHidden(roomId, true) }
}
