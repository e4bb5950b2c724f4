/*
 * Immutable value pairing an attendee id with a name.
 */
package com.allenex.syrefen.chats.ui.chats

data class User(val attendeeId: Long,
                val name: String)
