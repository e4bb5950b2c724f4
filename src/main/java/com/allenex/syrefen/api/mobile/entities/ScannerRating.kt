package com.allenex.syrefen.api.mobile.entities

/**
 * Accrual or charge the required rating.
 */
data class ScannerRating(
        @JvmField var attendeeId: Long = 0,
        @JvmField var amount: Int = 0
)
