package com.allenex.syrefen.questions.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A question asked in a session; [id] 0 lets the database assign one, [serverId] is set once the
 * backend has it.
 */
@Entity(tableName = "questions")
data class Question(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "server_id") val serverId: String?,
    @ColumnInfo(name = "event_id") val eventId: Long,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "attendee_id") val attendeeId: Long?,
    @ColumnInfo(name = "device_id") val deviceId: String?,
    val body: String?,
    @ColumnInfo(name = "created_at") val createdAt: Date?,
    @ColumnInfo(name = "updated_at") val updatedAt: Date?,
    @ColumnInfo(name = "moderated_at") val moderatedAt: Date?,
    @ColumnInfo(name = "anonymous") val isAnonymous: Boolean,
    @ColumnInfo(name = "accepted") val isAccepted: Boolean,
    @ColumnInfo(name = "deleted") val isDeleted: Boolean,
    @ColumnInfo(name = "synced") val isSynced: Boolean
)
