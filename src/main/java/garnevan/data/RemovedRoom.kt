package garnevan.data

import java.util.Date

/** A room the user has left or that was deleted since the last sync. */
data class RemovedRoom(val id: String, val removedAt: Date?)
