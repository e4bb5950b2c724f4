package com.allenex.syrefen.questions.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The number of questions of a session as the backend counts them. */
@Entity(tableName = "questions_count")
data class QuestionCount(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "event_id") val eventId: Long,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    val count: Int
)
