/*
 * Room entity of the meetings table, with one row per meeting id. Each row holds the meeting's
 * event, attendee and profile, its status, time and place, flags for a changed time or place, and
 * when it was last seen. StatusConverter turns the status into an integer column and back.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.util.Date

/**
 * A meeting of the profile with another attendee of the event.
 */
@Entity(tableName = "meetings")
data class Meeting(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "event_id") val eventId: Long,
    @ColumnInfo(name = "attendee_id") val attendeeId: Long,
    @ColumnInfo(name = "profile_id") val profileId: Long,
    val status: Status,
    val subject: String?,
    @ColumnInfo(name = "start_time") val startTime: Date?,
    @ColumnInfo(name = "start_time_changed") val isStartTimeChanged: Boolean,
    @ColumnInfo(name = "updated_date") val updatedDate: Date,
    @ColumnInfo(name = "last_seen_date") val lastSeenDate: Date?,
    @ColumnInfo(name = "location_id") val locationId: Long?,
    @ColumnInfo(name = "location_name") val locationName: String,
    @ColumnInfo(name = "location_table_name") val locationTableName: String?,
    @ColumnInfo(name = "location_changed") val isLocationChanged: Boolean
) {
    /**
     * Stored rows hold ordinals, so reordering or inserting constants changes what the stored
     * numbers mean; today 1 reads back as CONFIRMED.
     */
    enum class Status { NEED_CONFIRMATION, CONFIRMED, WAIT_CONFIRMATION, CANCELED, FINISHED }

    /** Stores a status as its ordinal. */
    class StatusConverter {
        @TypeConverter
        fun fromStatus(status: Status): Int = status.ordinal

        /**
         * A stored number outside 0 to 4 throws ArrayIndexOutOfBoundsException.
         */
        @TypeConverter
        fun toStatus(value: Int): Status = Status.values()[value]
    }
}
