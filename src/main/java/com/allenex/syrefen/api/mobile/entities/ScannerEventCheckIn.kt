package com.allenex.syrefen.api.mobile.entities

/**
 * Attendee has appeared in event ("check-in").
 *
 * @property attendeeId Attendee id.
 */
data class ScannerEventCheckIn(
		@JvmField var attendeeId: Long = 0
)
