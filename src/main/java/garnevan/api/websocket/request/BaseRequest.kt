package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import garnevan.api.GarneVanException
import io.reactivex.SingleEmitter

/**
 * A "method" request over the chat WebSocket. The socket sends [toJson] and hands the reply frame
 * with the same id (`{"msg":"result","id":…,"result":…}` or `…"error":{…}`) to [onResponse]; the
 * parsed result or the failure goes to the emitter.
 */
abstract class BaseRequest<T : Any>(private val emitter: SingleEmitter<T>) {

    abstract fun toJson(): String

    protected abstract fun parseResponse(result: JsonElement): T

    fun onResponse(json: JsonObject) {
        val error = json.get("error")
        if (error != null && !error.isJsonNull) {
            val reason = (error as? JsonObject)?.get("reason")?.takeIf { it.isJsonPrimitive }?.asString
            onError(GarneVanException(reason ?: error.toString()))
            return
        }
        val result = try {
            parseResponse(json.get("result") ?: JsonNull.INSTANCE)
        } catch (t: Throwable) {
            onError(t)
            return
        }
        emitter.onSuccess(result)
    }

    /** Failures other than the request's own are wrapped in [GarneVanException]. */
    fun onError(throwable: Throwable) {
        emitter.tryOnError(throwable as? GarneVanException ?: GarneVanException(throwable))
    }
}
