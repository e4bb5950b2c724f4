/*
 * Navigation callbacks the chat list uses to open chats.
 */
package com.allenex.syrefen.chats.ui.chats

interface ChatsRouter {
    fun openNewChat()
    fun openChat(eventId: Long,
                 attendeeId: Long,
                 attendeeName: String)
}
