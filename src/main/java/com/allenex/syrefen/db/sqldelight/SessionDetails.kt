/*
 * Holds a session's start and end dates and optional description, with value equality and hashing
 * over those three fields.
 */
package com.allenex.syrefen.db.sqldelight

import java.util.Date

interface SessionDetails {
	val startDate: Date
	val endDate: Date
	val description: String?

	class SessionDetailsImpl(
			override val startDate: Date,
			override val endDate: Date,
			override val description: String?
	) : SessionDetails {
		override fun toString(): String = """
      |SessionDetails.Impl [
      |  startDate: $startDate
      |  endDate: $endDate
      |  description: $description
      |]
    """.trimMargin()

		// java.util.Date is mutable, so changing a held date after construction changes both
		// equality and the hash. An instance stored in a HashSet could then no longer be found.
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is SessionDetailsImpl) return false

			if (startDate != other.startDate) return false
			if (endDate != other.endDate) return false
			return description == other.description
		}

		// Date.hashCode depends only on the millisecond time, so two dates at the same instant
		// hash alike.
		override fun hashCode(): Int {
			var result = startDate.hashCode()
			result = 31 * result + endDate.hashCode()
			result = 31 * result + (description?.hashCode() ?: 0)
			return result
		}
	}
}
