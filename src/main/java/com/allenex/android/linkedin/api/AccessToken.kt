/*
 * Gson-mapped token response; absent fields default to null and zero.
 */
package com.allenex.android.linkedin.api

import com.google.gson.annotations.SerializedName

data class AccessToken(
        @SerializedName("access_token") val value: String? = null,
        @SerializedName("expires_in") val expiresIn: Long = 0
)
