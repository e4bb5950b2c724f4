/*
 * Room id and invitation status that ChatDataSource's room lookups return.
 */
package com.allenex.syrefen.chats.ui.messages

import com.allenex.syrefen.chats.data.ChatRoom

data class ChatRoomInfo(val id: String, val invitationStatus: ChatRoom.InvitationStatus)
