package com.allenex.syrefen.polls.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.util.Date

/**
 * A poll of an event; the sessions it belongs to are [PollSession] rows.
 */
@Entity(tableName = "polls")
data class Poll(
    @PrimaryKey val id: Long,
    val name: String,
    @ColumnInfo(name = "event_id") val eventId: Long,
    val status: Status,
    @ColumnInfo(name = "updated_date") val updatedDate: Date
) {
    /** Stored as its ordinal, so lists sorted by status show active polls first. */
    enum class Status { ACTIVE, CLOSED }

    class PollStatusConverter {
        @TypeConverter
        fun fromStatus(status: Status): Int = status.ordinal

        @TypeConverter
        fun toStatus(value: Int): Status = Status.values()[value]
    }
}
