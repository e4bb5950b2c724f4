/*
 * Models the rows a schedule list shows, as ModularItem values for an adapter. The sealed
 * hierarchy splits rows into event items, which add an event style and an end time, and session
 * items, which add a room and an optional url. Every concrete row is a data class, so equals and
 * hashCode compare all constructor fields, and copy() can change one field.
 */
package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.db.sqldelight.Tag
import com.minyushov.adapter.ModularItem
import java.util.Date

/**
 * A row of a session list: an event item (a session with a time range that opens its details)
 * or a session item. Items are equal when all their fields are.
 */
sealed class ScheduleItem : ModularItem {
    /**
     * Every row kind has these four properties, so code holding a plain ScheduleItem can read them
     * without checking the subclass.
     */
    abstract val id: Long
    abstract val timeFrom: Date
    abstract val title: String
    abstract val layout: Int

    /**
     * Event items carry both a start and an end; session items carry only timeFrom.
     */
    sealed class EventItem : ScheduleItem() {
        abstract val eventStyle: Int
        abstract val timeTo: Date

        /**
         * PlainEventItem and FillerEventItem have identical fields. As separate data classes, a
         * plain item and a filler item with equal fields are still unequal, and a when expression
         * can tell them apart.
         */
        data class PlainEventItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            override val eventStyle: Int,
            override val timeTo: Date,
            val color: Int?
        ) : EventItem()

        data class FillerEventItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            override val eventStyle: Int,
            override val timeTo: Date,
            val color: Int?
        ) : EventItem()

        /**
         * Tracks are held as plain names, and tagColor may be null while tags is non-empty, or the
         * reverse.
         */
        data class TaggedEventItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            override val eventStyle: Int,
            override val timeTo: Date,
            val tracks: List<String>,
            val tagColor: Int?,
            val tags: List<Tag>
        ) : EventItem()
    }

    /**
     * A when expression over SessionItem must handle three kinds: plain, detailed and
     * advertisement.
     */
    sealed class SessionItem : ScheduleItem() {
        abstract val room: String?

        /** The page an advertisement row opens; other rows carry none. */
        open val url: String? get() = null

        /**
         * PlainSessionItem has the same fields as DetailedSessionItem. Only the class separates
         * them, so they never compare equal.
         */
        data class PlainSessionItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            val ratingStyle: Int,
            val status: Int,
            val favorite: Boolean,
            val private: Boolean,
            val type: String?,
            val subType: String?,
            val parents: List<Long>,
            val users: Long?,
            val hasDetails: Boolean,
            override val room: String?
        ) : SessionItem()

        data class DetailedSessionItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            val ratingStyle: Int,
            val status: Int,
            val favorite: Boolean,
            val private: Boolean,
            val type: String?,
            val subType: String?,
            val parents: List<Long>,
            val users: Long?,
            val hasDetails: Boolean,
            override val room: String?
        ) : SessionItem()

        /** An advertisement of the event; [layout] is its text row, or its image row where it has an image. */
        data class AdvertisementItem(
            override val id: Long,
            override val timeFrom: Date,
            override val title: String,
            override val layout: Int,
            val text: String?,
            val imageUrl: String,
            override val url: String?
        ) : SessionItem() {
            /**
             * Advertisements have no room. Their url comes from the constructor, while the other
             * session items keep the null default.
             */
            override val room: String? get() = null
        }
    }
}
