package com.allenex.syrefen.api.mobile.entities

/*
 * Scanner authorization(login) request
 */
data class ScannerAuthRequest(
        @JvmField var secret: String? = null
)
