package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.Tag
import java.util.Date

/**
 * What the schedule lists, as read from the event's content: styled sessions (talks, breaks,
 * plenary events) and plain session rows. [layout] is the layout of the row that shows it.
 */
sealed class ScheduleContent {
    abstract val id: Long
    abstract val timeFrom: Date
    abstract val title: String
    abstract val layout: Int

    /** A named value of a session row (its type, subtype or user count). */
    class Value<T>(val value: T)

    class Track(val name: String)

    class StyledSessionContent(
        override val id: Long,
        override val timeFrom: Date,
        override val title: String,
        override val layout: Int,
        val eventStyle: Int,
        val timeTo: Date,
        val color: Int?,
        val style: SessionStyle?,
        val tracks: List<Track>,
        val tagColor: Int?,
        val tags: List<Tag>
    ) : ScheduleContent()

    class SessionContent(
        override val id: Long,
        override val timeFrom: Date,
        override val title: String,
        override val layout: Int,
        val ratingStyle: Int,
        val status: Int,
        val favorite: Boolean,
        val private: Boolean,
        val type: Value<String>?,
        val subType: Value<String>?,
        val parents: List<Long>,
        val users: Value<Long>?,
        val hasDetails: Boolean,
        val room: String?
    ) : ScheduleContent()
}
