/*
 * Builds the call that posts a chat message and turns the reply into a Message. The message id,
 * room id and text go into one object inside the params array. parseResponse relies on
 * ResponseParser.parseMessage and fails with GarneVanException when it yields nothing.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.Message

class SendMessageRequest(
        private val id: String,
        private val messageId: String,
        private val roomId: String,
        private val message: String,
        emitter: SingleEmitter<Message>
) :
        BaseRequest<Message>(emitter) {
    override fun toJson(): String {
        JsonObject().apply {
            addProperty("msg", "method")
            addProperty("method", "sendMessage")
            addProperty("id", id)
            val paramsObject = JsonObject()
            // The message id comes from the caller, not from the server, and is sent as _id
            // alongside rid and msg.
            paramsObject.addProperty("_id", messageId)
            paramsObject.addProperty("rid", roomId)
            paramsObject.addProperty("msg", message)
            val params = JsonArray()
            params.add(paramsObject)
            add("params", params)
            return toString()
        }
    }

    override fun parseResponse(result: JsonElement): Message {
        return ResponseParser.parseMessage(result)
                ?: throw GarneVanException("Unexpected response: message is missing")
    }

}
