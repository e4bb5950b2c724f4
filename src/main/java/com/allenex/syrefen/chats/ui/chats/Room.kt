/*
 * Immutable value for a chat room: id, unread value, invitation status and update time.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.chats.data.ChatRoom
import java.util.Date

data class Room(val id: String,
                val unread: Int,
                val invitationStatus: ChatRoom.InvitationStatus,
                val updatedDate: Date)
