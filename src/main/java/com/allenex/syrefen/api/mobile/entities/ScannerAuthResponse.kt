package com.allenex.syrefen.api.mobile.entities

/**
 * Scanner authorization response.
 */
data class ScannerAuthResponse(
        @JvmField var eventId: Long = 0,
        @JvmField var eventPublicId: String? = null,
        @JvmField var token: String? = null
)
