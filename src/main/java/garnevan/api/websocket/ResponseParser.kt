/*
 * Turns JSON results of chat requests into token, message and rooms values, giving null when a
 * required field is missing or not of the expected JSON kind. parseRooms reuses parseMessage for
 * each room's last message, and two private helpers read primitive strings and the server's
 * wrapped dates.
 */
package garnevan.api.websocket

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import garnevan.data.AuthToken
import garnevan.data.Message
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.data.Rooms
import java.util.Date

/** Reads the results of chat requests; a reply without the needed fields gives null. */
object ResponseParser {

    fun parseToken(json: JsonElement): AuthToken? {
        val o = json as? JsonObject ?: return null
        val token = o.string("token") ?: return null
        return AuthToken(o.string("id"), token, o.date("tokenExpires"))
    }

    /**
     * Id and room id are required; a missing text becomes empty, and a missing or non-object "u"
     * leaves both user fields null.
     */
    fun parseMessage(json: JsonElement): Message? {
        val o = json as? JsonObject ?: return null
        val id = o.string("_id") ?: return null
        val roomId = o.string("rid") ?: return null
        val user = o.get("u") as? JsonObject
        return Message(id, roomId, o.string("msg").orEmpty(), o.date("ts"), user?.string("_id"), user?.string("username"))
    }

    /** The answer of "rooms/get"; its date is the latest change of the updated rooms. */
    fun parseRooms(json: JsonElement): Rooms? {
        val o = json as? JsonObject ?: return null
        // Non-object entries and rooms without an id are dropped, not fatal; only a missing
        // "update" array nulls the whole result.
        val updated = (o.get("update") as? JsonArray ?: return null).mapNotNull { it as? JsonObject }.mapNotNull { room ->
            val usernames = (room.get("usernames") as? JsonArray)?.mapNotNull { it.takeIf { it.isJsonPrimitive }?.asString }.orEmpty()
            Room(room.string("_id") ?: return@mapNotNull null, room.string("t"), usernames, room.date("_updatedAt"),
                    room.get("lastMessage")?.let(::parseMessage))
        }
        val removed = (o.get("remove") as? JsonArray)?.mapNotNull { it as? JsonObject }
                ?.mapNotNull { room -> RemovedRoom(room.string("_id") ?: return@mapNotNull null, room.date("_deletedAt")) }.orEmpty()
        // Example: rooms updated at millis 5 and 9 plus one without a date give 9; with no dated
        // room the date is null.
        return Rooms(updated.mapNotNull { it.updatedAt }.maxOrNull(), updated, removed)
    }

    private fun JsonObject.string(name: String): String? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asString

    /** Dates travel as `{"$date": millis}`. */
    private fun JsonObject.date(name: String): Date? =
            (get(name) as? JsonObject)?.get("\$date")?.takeIf { it.isJsonPrimitive }?.let { Date(it.asLong) }
}
