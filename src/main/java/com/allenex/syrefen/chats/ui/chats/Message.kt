/*
 * Immutable value: message text, attendee id and update time.
 */
package com.allenex.syrefen.chats.ui.chats

import java.util.Date

data class Message(val message: String,
                   val attendeeId: Long,
                   val updatedDate: Date)
