/*
 * Header key for a session time slot, compared by its start and end dates. Equal ranges give equal
 * hashes and so the same headerId.
 */
package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.ui.common.adapter.headers.HeaderItem
import java.util.Date

class SessionTimeHeader(
    val startTime: Date,
    val endTime: Date
) : HeaderItem {
    /**
     * Computed once at construction, after startTime and endTime are set; e.g. date hashes 2 and 5
     * give 31*2+5 = 67.
     */
    private val stableId = hashCode().toLong()

    override val headerId get() = stableId

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is SessionTimeHeader
                    && startTime == other.startTime
                    && endTime == other.endTime
        }
    }

    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionTimeHeader(startTime=$startTime, endTime=$endTime)"
    }
}
