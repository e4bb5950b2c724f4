package com.allenex.syrefen.chats.ui.chats

import io.reactivex.Observable

/**
 * Rooms are listed per event; messages and attendees are looked up per room id.
 */
interface ChatsRepository {
    fun observeRooms(eventId: Long): Observable<List<Room>>
    fun observeLastMessage(roomId: String): Observable<Message>
    fun setUnread(roomId: String, unread: Boolean)
    fun observeAttendees(roomId: String): Observable<List<User>>
}
