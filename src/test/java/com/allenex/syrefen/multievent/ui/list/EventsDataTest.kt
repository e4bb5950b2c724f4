/*
 * Checks how EventsData orders a plain list of EventItems, with no Android runtime involved.
 * Events that are not yet over come first, sorted by start. Events already past follow, latest
 * first, under a section header. The advertisement type comes last.
 */
package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.api.common.entities.Theme
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.concurrent.TimeUnit

class EventsDataTest {
    private val now = System.currentTimeMillis()
    /**
     * Offsets are whole days from one fixed now, and negative offsets land one millisecond
     * earlier.
     */
    private fun days(n: Int) = Date(now + TimeUnit.DAYS.toMillis(n.toLong()) + if (n < 0) -1 else 0)
    private fun item(id: Long, start: Date?, end: Date?) =
            EventItem(id, "event $id", null, null, start, end, "", null, null, null, Theme.LIGHT, false, false, null)

    @Test
    fun localEventsByStartThenPastEventsLatestFirstUnderAHeaderThenTheAd() {
        val data = EventsData(listOf(
                item(1, days(-10), days(-5)),
                item(2, days(3), days(5)),
                item(3, days(-3), days(-2)),
                item(4, days(3), days(4)),
                item(5, days(-2), Date(now - TimeUnit.HOURS.toMillis(2))),
                item(6, null, null)
        ), AdvertisementType.SYREFEN, 42)

        // Event 6 has no dates and comes first. Event 5 ended two hours ago yet still sorts with
        // the current events. Events 4 and 2 share a start, and 4, which ends earlier, comes
        // first. Past events 3 and 1 follow, latest end first.
        assertEquals(listOf(6L, 5L, 4L, 2L, 3L, 1L), data.items.filterIsInstance<EventItem>().map { it.eventId })
        assertEquals(AdvertisementType.SYREFEN, data.items.last())
        // The header carries the number passed to the constructor, 42, and is keyed to positions 4
        // through 6.
        assertEquals(mapOf(4..6 to SectionHeader(42)), data.sectionRanges)
    }

    @Test
    fun anEmptyListHasNoAdAndNoSections() {
        // With no events, no advertisement is added and no section is built.
        val data = EventsData(emptyList(), AdvertisementType.SYREFEN, 42)
        assertEquals(emptyList<Any>(), data.items)
        assertEquals(emptyMap<IntRange, SectionHeader>(), data.sectionRanges)
    }
}
