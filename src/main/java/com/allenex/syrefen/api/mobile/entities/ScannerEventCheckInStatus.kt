package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.SerializedName

/**
 * Check-in attendee status.
 *
 * @property status One of [ScannerEventCheckInStatus.Status] values.
 */
data class ScannerEventCheckInStatus(
		@JvmField var attendeeId: Long = 0,
		@JvmField var status: Status? = null
) {
	/**
	 * Gson reads the lowercase names below; any other value leaves status null.
	 */
	enum class Status {
		@SerializedName("passed")
		PASSED,
		@SerializedName("rejected")
		REJECTED
	}
}
