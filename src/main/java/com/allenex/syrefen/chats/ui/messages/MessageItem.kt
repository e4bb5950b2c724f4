/*
 * One stored message as the chat screen shows it; attendeeId decides incoming or outgoing layout.
 */
package com.allenex.syrefen.chats.ui.messages

import com.allenex.syrefen.chats.data.ChatMessage
import java.util.Date

data class MessageItem(
    val id: String,
    val status: ChatMessage.Status,
    val message: String,
    val attendeeId: Long,
    val createdDate: Date?,
    val localId: String?
)
