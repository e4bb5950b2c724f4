/*
 * Builds a subscription message that reports back through SubscriptionCallback rather than through
 * BaseRequest like the method calls. Its params array carries the subscription's params followed
 * by a literal false.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.subscription.SubscriptionInfo

class SubscribeRequest(
        private val id: String,
        private val subscription: SubscriptionInfo,
        private val emitter: SingleEmitter<String>
) :
        SubscriptionCallback {

    override fun toJson(): String {
        JsonObject().apply {
            addProperty("msg", "sub")
            addProperty("name", subscription.name)
            addProperty("id", id)
            val params = JsonArray()
            params.add(subscription.params)
            params.add(false)
            add("params", params)
            return toString()
        }
    }

    override fun onSuccess(json: JsonObject) {
        // The reply body is ignored, and the Single completes with the same id this request was
        // sent with.
        emitter.onSuccess(id)
    }

    override fun onError(throwable: Throwable) {
        // Any failure is wrapped in GarneVanException.
        emitter.onError(GarneVanException(throwable))
    }

}
