/*
 * Immutable list-row model for one chat: its room and last event, a user with nullable name and
 * photo fields, and the unread, pending and online flags.
 */
package com.allenex.syrefen.chats.ui.chats

import com.minyushov.adapter.ModularItem
import java.util.Date

data class ChatItem(
    val roomId: String,
    val eventId: Long,
    val user: User,
    val unread: Boolean,
    val pending: Boolean,
    val lastMessage: String,
    val lastUpdateTime: Date
) : ModularItem {
    data class User(
        val id: Long,
        val firstName: String?,
        val lastName: String?,
        val photo: String?,
        val online: Boolean
    )
}
