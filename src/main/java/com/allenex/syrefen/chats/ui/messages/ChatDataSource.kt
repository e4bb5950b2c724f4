package com.allenex.syrefen.chats.ui.messages

import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The messages of one-to-one chats, read from the chats database.
 */
interface ChatDataSource {
    /** The room the two attendees share, if any. */
    fun findRoomBetween(userId: Long, anotherUserId: Long): Maybe<ChatRoomInfo>

    fun observeRoomBetween(userId: Long, anotherUserId: Long): Observable<ChatRoomInfo>

    /** The room's messages, newest first. */
    fun observeMessages(roomId: String): Observable<List<MessageItem>>

    /** The earliest message of another attendee created since the room was last seen. */
    fun findFirstUnseenMessageId(roomId: String, attendeeId: Long): Maybe<String>
}
