package com.allenex.syrefen.chats.ui.chat

/** The chat of the signed-in attendee of [eventId] with the attendee [chatId] ([attendeeName]). */
data class ChatContext(val eventId: Long, val chatId: Long, val attendeeName: String)
