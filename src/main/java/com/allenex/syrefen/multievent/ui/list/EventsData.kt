/*
 * Splits events into current and past groups, orders each group and builds the flat row list for
 * the events screen, with an optional advertisement row at the end. The init block assigns items
 * before computing the section ranges, because getSectionRanges reads the items property to tell
 * whether the ad row exists. A single header spans the past events and the trailing ad row.
 */
package com.allenex.syrefen.multievent.ui.list

import com.minyushov.adapter.ModularItem
import java.util.concurrent.TimeUnit

class EventsData(
    items: List<EventItem>,
    val advertisementType: AdvertisementType?,
    localPastTitleRes: Int
) {

    val items: List<ModularItem>
    val sectionRanges: Map<IntRange, SectionHeader>

    init {
        val now = System.currentTimeMillis()

        val local = ArrayList<EventItem>()
        val past = ArrayList<EventItem>()

        items.forEach {
            val endDate = it.endDate

            // An event with no end date, or one that ended at most a day ago, stays in the current
            // group.
            if (endDate != null && now - endDate.time > DAY_MILLIS) {
                past.add(it)
            } else {
                local.add(it)
            }
        }

        // Current events are ordered by start date, with ties broken by end date; compareBy puts
        // null dates first.
        val localEvents = (local.sortedWith(compareBy(EventItem::startDate, EventItem::endDate)))
        val pastEvents = past.sortedWith(DateDescendingComparator())
        this.items = localEvents + pastEvents + getAds(localEvents, pastEvents)

        sectionRanges = getSectionRanges(localEvents, pastEvents, localPastTitleRes)
    }

    private fun getAds(localEvents: List<EventItem>, pastEvents: List<EventItem>): List<ModularItem> =
        if (localEvents.isEmpty() && pastEvents.isEmpty()) {
            listOf()
        } else {
            listOfNotNull(advertisementType)
        }

    private fun getSectionRanges(
        localEvents: List<EventItem>,
        pastEvents: List<EventItem>,
        localPastTitleRes: Int
    ): Map<IntRange, SectionHeader> =
        if (pastEvents.isEmpty()) {
            emptyMap()
        } else {
            // For example, 3 current events, 2 past events and an ad give rows 0..5. The range
            // starts at 3 and ends at 4, then moves to 5 so that it includes the ad row.
            var lastPastSection = localEvents.size + pastEvents.size - 1
            if (items.isNotEmpty() && advertisementType != null) {
                lastPastSection += 1
            }

            mapOf((localEvents.size..lastPastSection) to SectionHeader(localPastTitleRes))
        }

    private class DateDescendingComparator : Comparator<EventItem> {
        override fun compare(o1: EventItem, o2: EventItem): Int {
            return compareValues(o2.endDate, o1.endDate)
        }
    }

    companion object {
        /**
         * Events that ended more than this long ago are treated as past.
         */
        private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
