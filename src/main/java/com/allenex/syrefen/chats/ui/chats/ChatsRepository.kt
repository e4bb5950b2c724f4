package com.allenex.syrefen.chats.ui.chats

import io.reactivex.Observable

/**
 * Rooms are listed per attendee; messages and attendees are looked up per room id.
 */
interface ChatsRepository {
    fun observeRooms(attendeeId: Long): Observable<List<Room>>
    fun observeLastMessage(roomId: String): Observable<Message>
    fun setHidden(roomId: String, hidden: Boolean)
    fun observeAttendees(roomId: String): Observable<List<User>>
}
