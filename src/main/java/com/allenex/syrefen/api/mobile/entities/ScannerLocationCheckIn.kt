package com.allenex.syrefen.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter

import java.util.Date

/**
 * Attendee location scanner record(check-in).
 */
data class ScannerLocationCheckIn(
		@JvmField var attendeeId: Long = 0,
		@JvmField var locationId: Long = 0,
		@JvmField @JsonAdapter(DateAdapter::class) var date: Date? = null
)
