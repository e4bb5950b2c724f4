package com.allenex.syrefen.polls.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Links a poll to a session; an id of 0 lets the database assign one.
 */
@Entity(
    tableName = "polls_sessions",
    foreignKeys = [ForeignKey(entity = Poll::class, parentColumns = ["id"], childColumns = ["poll_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("poll_id")]
)
data class PollSession(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "poll_id") val pollId: Long,
    @ColumnInfo(name = "session_id") val sessionId: Long
)
