package garnevan.data

import java.util.Date

/** A chat room; a direct room ("d") lists the usernames of its two members. */
data class Room(
        val id: String,
        val type: String?,
        val usernames: List<String>,
        val updatedAt: Date?,
        val lastMessage: Message?
)
