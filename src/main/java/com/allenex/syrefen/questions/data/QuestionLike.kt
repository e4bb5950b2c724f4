package com.allenex.syrefen.questions.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A like of a question, pointing at it by local id or by server id.
 */
@Entity(tableName = "questions_likes")
data class QuestionLike(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "server_id") val serverId: String?,
    @ColumnInfo(name = "question_id") val questionId: Long?,
    @ColumnInfo(name = "question_server_id") val questionServerId: String?,
    @ColumnInfo(name = "event_id") val eventId: Long,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "attendee_id") val attendeeId: Long?,
    @ColumnInfo(name = "device_id") val deviceId: String?,
    @ColumnInfo(name = "deleted") val isDeleted: Boolean
)
