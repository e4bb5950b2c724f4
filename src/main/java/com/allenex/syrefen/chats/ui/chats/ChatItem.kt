package com.allenex.syrefen.chats.ui.chats

import com.minyushov.adapter.AdapterItem
import java.util.Date

internal data class ChatItem(
    val roomId: String,
    val eventId: Long,
    val user: User,
    val isUnread: Boolean,
    val isPending: Boolean,
    val lastMessage: String,
    val lastUpdateTime: Date
) : AdapterItem {
    /**
     * Names and image URL may be null; the item view still builds a name and shows a default
     * drawable.
     */
    data class User(
        val attendeeId: Long,
        val firstName: String?,
        val lastName: String?,
        val imageUrl: String?,
        val isOnline: Boolean
    )
}
