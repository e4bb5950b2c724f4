package garnevan.data

import java.util.Date

/** A chat message as the server keeps it; [id] is the id the sender chose. */
data class Message(
        val id: String,
        val roomId: String,
        val text: String,
        val createdAt: Date?,
        val userId: String?,
        val username: String?
)
