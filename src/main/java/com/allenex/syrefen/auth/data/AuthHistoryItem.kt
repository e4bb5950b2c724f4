/*
 * Immutable record of an event, a profile and an access time.
 */
package com.allenex.syrefen.auth.data

import java.util.Date

data class AuthHistoryItem(val eventId: Long, val profileId: Long, val accessTime: Date)
