/*
 * Calls SessionsModelImpl's static helpers directly with hand-built sessions. group sorts sessions
 * under headers keyed by start and end and carries the favourite ids along. dayOf maps an instant
 * to the start of its GMT day.
 */
package com.allenex.syrefen.schedule

import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.pager.sessions.SessionsModelImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.TimeZone

/** How the schedule groups sessions by time and splits them into days. */
class ScheduleRulesTest {

    /**
     * Parsed as UTC instants, so each fixture means the same moment whatever the default zone is.
     */
    private fun at(iso: String) = Date(java.time.Instant.parse(iso).toEpochMilli())

    /**
     * The id serves as both the string and the numeric id, and the title is "s" plus the id. The
     * start goes into both date positions, and the assertions expect each end to come out as start
     * plus minutes.
     */
    private fun session(id: Long, start: String, minutes: Int, style: SessionStyle = SessionStyle.REPORT) =
            Session("$id", id, 1, "en", "s$id", at(start), at(start), minutes, 0, null, null, null, null, style, true)

    @Test
    fun sessionsShareAHeaderOnlyWithTheSameStartAndEnd() {
        // All three start at 09:00. Session 1 ends at 09:30 (30 minutes) and sessions 2 and 3 at
        // 10:00 (60 minutes), so two groups form, the earlier end first.
        val data = SessionsModelImpl.group(listOf(session(1, "2027-03-10T09:00:00Z", 30),
                session(2, "2027-03-10T09:00:00Z", 60, SessionStyle.EVENT), session(3, "2027-03-10T09:00:00Z", 60)), setOf(3))

        val groups = data.groups.entries.toList()
        assertEquals(listOf(at("2027-03-10T09:30:00Z"), at("2027-03-10T10:00:00Z")), groups.map { it.key.endTime })
        assertEquals(listOf(listOf(1L), listOf(2L, 3L)), groups.map { group -> group.value.map { it.id } })
        // The EVENT-style session becomes a plain item and the REPORT-style one a tagged item.
        assertTrue(groups[1].value[0] is ScheduleItem.EventItem.PlainEventItem)
        assertTrue(groups[1].value[1] is ScheduleItem.EventItem.TaggedEventItem)
        assertEquals(setOf(3L), data.favorites)
    }

    @Test
    fun daysAreGmtDaysWhateverTheDeviceZone() {
        val zone = TimeZone.getDefault()
        try {
            // At GMT+14 the local date runs a day ahead of the GMT date for most of the day, so a
            // day computed in the device zone would not match.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati")) // GMT+14
            val day = SessionsModelImpl.dayOf(at("2027-03-10T00:00:00Z"))
            assertEquals(at("2027-03-10T00:00:00Z").time, day)
            assertEquals(day, SessionsModelImpl.dayOf(at("2027-03-10T23:59:59.999Z")))
            assertNotEquals(day, SessionsModelImpl.dayOf(at("2027-03-11T00:00:00Z")))
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone)
        }
    }
}
