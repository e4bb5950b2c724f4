/*
 * Holds one batch of room changes: updated rooms, removed rooms and an optional update date.
 */
package garnevan.data

import java.util.Date

data class Rooms(
        val lastUpdateDate: Date?,
        val updated: List<Room>,
        val removed: List<RemovedRoom>
)
