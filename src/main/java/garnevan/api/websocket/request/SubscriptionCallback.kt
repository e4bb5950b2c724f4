package garnevan.api.websocket.request

import com.google.gson.JsonObject

/** A "sub" request: the socket sends [toJson]; the "ready" (or "nosub") reply ends it. */
interface SubscriptionCallback {
    fun toJson(): String
    fun onSuccess(json: JsonObject)
    fun onError(throwable: Throwable)
}
