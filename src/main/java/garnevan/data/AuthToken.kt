package garnevan.data

import java.util.Date

/** The chat session token that login gives; [userId] is the chat user's id. */
data class AuthToken(val userId: String?, val token: String, val expires: Date?)
