package com.allenex.android.linkedin.api

/** The member id that `/v2/me?fields=id` answers. */
data class UserId(val id: String? = null)
