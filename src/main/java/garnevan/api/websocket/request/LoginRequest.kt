/*
 * Builds the login call sent over the websocket and turns its reply into an AuthToken. toJson puts
 * the username and a hashed password in one object inside the params array, next to the call id.
 * parseResponse hands the result to ResponseParser.parseToken and fails with GarneVanException
 * when no token comes back.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.data.AuthToken
import util.crypto.getDigest
import util.crypto.toHex

internal class LoginRequest(
        private val id: String,
        private val username: String,
        private val password: String,
        emitter: SingleEmitter<AuthToken>
) :
        BaseRequest<AuthToken>(emitter) {

    override fun toJson(): String {
        // Calling return toString() inside apply serializes this JsonObject and returns from
        // toJson directly.
        JsonObject().apply {
            addProperty("msg", "method")
            addProperty("method", "login")
            addProperty("id", id)

            val paramsObject = JsonObject()
            paramsObject.add("user", JsonObject().apply { addProperty("username", username) })
            // The plain password is only used to compute this digest and is not itself added to
            // the message.
            paramsObject.add("password", JsonObject().apply {
                // Hex-encoded SHA-256 of the password, empty if hashing is unavailable
                addProperty("digest", getDigest("SHA-256")
                        ?.digest(password.toByteArray())
                        ?.toHex()
                        ?: ""
                )
                addProperty("algorithm", "sha-256")
            })

            val params = JsonArray()
            params.add(paramsObject)
            add("params", params)
            return toString()
        }
    }

    override fun parseResponse(result: JsonElement): AuthToken {
        return ResponseParser.parseToken(result)
                ?: throw GarneVanException("Unexpected response: token is missing")
    }

}
