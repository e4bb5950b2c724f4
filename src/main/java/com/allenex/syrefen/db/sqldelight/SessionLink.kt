package com.allenex.syrefen.db.sqldelight

/** A session's tie to one of its tags, speakers (attendee server ids) or its location. */
data class SessionLink(val sessionId: Long, val type: Type, val entityId: Long) {
  enum class Type { TAG, SPEAKER, LOCATION }
}
