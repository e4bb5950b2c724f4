/*
 * Builds the call that marks a room's messages as read, and reads the server's reply as a
 * true/false flag. The params array holds only the room id.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException

class ReadMessagesRequest(
        private val id: String,
        private val roomId: String,
        emitter: SingleEmitter<Boolean>
) :
        BaseRequest<Boolean>(emitter) {

    override fun toJson(): String {
        JsonObject().apply {
            addProperty("msg", "method")
            addProperty("method", "readMessages")
            addProperty("id", id)
            val params = JsonArray()
            params.add(roomId)
            add("params", params)
            return toString()
        }
    }

    override fun parseResponse(result: JsonElement): Boolean {
        if (!result.isJsonPrimitive) throw GarneVanException("Unexpected response: result is missing")
        // A numeric 1 gives true, and any other number, such as 0, gives false. A primitive that
        // isn't numeric makes asInt throw.
        return result.asInt == 1
    }

}
