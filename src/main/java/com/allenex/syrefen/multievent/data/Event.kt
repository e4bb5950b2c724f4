/*
 * Defines the Room entity for one row of the `events` table, with nested enums for registration
 * and readiness and the converters Room uses to store them. Each enum is stored as its ordinal, so
 * reordering or inserting constants changes what existing rows mean. A null state is written as
 * the first constant, and an unknown stored number is read back as that constant.
 */
package com.allenex.syrefen.multievent.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import java.util.Date

@Entity(tableName = "events")
data class Event(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val uuid: String,

    val eventId: Long?,
    val eventPublicId: String?,
    val title: String?,
    val place: String?,
    val description: String?,
    val status: String?,
    val startDate: Date?,
    val endDate: Date?,
    val theme: Theme,
    val color: Color?,
    @ColumnInfo(name = "logoUrl") val iconUrl: String?,
    @ColumnInfo(name = "eventStartPictureUrl") val backgroundUrl: String?,
    @ColumnInfo(name = "eventCardPictureUrl") val thumbnailUrl: String?,
    val registrationLink: String?,
    val openButtonTitle: String?,
    val registerButtonTitle: String?,
    val registrationState: RegistrationState,
    val readyState: ReadyState,
    val hidden: Boolean,
    @ColumnInfo(defaultValue = "0")
    val hideDate: Boolean,
    val backgroundDominantColor: Color?,
) {
    enum class RegistrationState {
        UNAVAILABLE,
        IN_PROGRESS;

        /**
         * Example: IN_PROGRESS is stored as 1 and a null state as 0; reading 5 gives UNAVAILABLE,
         * while a null column stays null.
         */
        class RegistrationStateConverter {
            @TypeConverter
            fun toInt(state: RegistrationState?) = (state ?: UNAVAILABLE).ordinal

            // Out-of-range ordinals fall back to UNAVAILABLE
            @TypeConverter
            fun fromInt(integer: Int?) = integer?.let { RegistrationState.values().getOrElse(it) { UNAVAILABLE } }
        }
    }

    enum class ReadyState {
        NOT_READY,
        READY;

        /**
         * Example: READY is stored as 1; reading 7 gives NOT_READY, while a null column stays
         * null.
         */
        class ReadyStateConverter {
            @TypeConverter
            fun toInt(state: ReadyState?) = (state ?: NOT_READY).ordinal

            // Out-of-range ordinals fall back to NOT_READY
            @TypeConverter
            fun fromInt(integer: Int?) = integer?.let { ReadyState.values().getOrElse(it) { NOT_READY } }
        }
    }
}
