package garnevan.api.websocket.subscription

import com.google.gson.JsonElement

/** A stream to subscribe to, e.g. "stream-room-messages" with the room id as its params. */
data class SubscriptionInfo(val name: String, val params: JsonElement)
