package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The meeting place the profile entered itself (one per profile).
 */
@Entity(tableName = "meetings_locations_local")
data class MeetingLocation(
    @PrimaryKey @ColumnInfo(name = "profile_id") val profileId: Long,
    val name: String
)
