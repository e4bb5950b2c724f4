/*
 * The chat half of the backend replacement (see BackendServer): the WebSocket the app's garnevan
 * requests talk to, in DDP-style JSON frames. Chat users are the events' attendees (username =
 * their uuid, password = their chatPassword, sent as a SHA-256 hex digest).
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.security.MessageDigest
import java.util.UUID

internal class ChatServer(private val backend: BackendServer, private val events: List<JsonObject>) {

    private class ChatError(val code: Int, message: String) : Exception(message)

    private val rooms = mutableListOf<JsonObject>()
    private val messages = HashMap<String, MutableList<JsonObject>>()   // room id -> messages, oldest first
    private val removed = HashMap<String, MutableList<JsonObject>>()    // username -> rooms left
    private val connections = mutableListOf<Connection>()

    init {
        events.forEach { event ->
            event.getAsJsonObject("chat")?.getAsJsonArray("rooms")?.forEach {
                val seed = it.asJsonObject
                val room = JsonObject().apply {
                    add("_id", seed["_id"]); add("t", seed["t"]); add("usernames", seed["usernames"]); add("_updatedAt", date(0))
                }
                rooms += room
                seed.getAsJsonArray("messages")?.forEach { m ->
                    val message = m.asJsonObject
                    post(room, message.str("_id")!!, message.str("u")!!, message.str("msg").orEmpty())
                }
            }
        }
    }

    inner class Connection : WebSocketListener() {
        private var user: String? = null
        private val subscriptions = HashMap<String, Pair<String, String?>>()   // id -> (name, first param)
        private lateinit var socket: WebSocket

        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(backend) {
            socket = webSocket
            connections += this
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(backend) {
            val frame = JsonParser.parseString(text).asJsonObject
            val id = frame.str("id")
            // A ping's id is dropped here, so the pong carries none; DDP answers a ping that has
            // an id with a pong carrying that same id.
            when (frame.str("msg")) {
                "connect" -> send("msg" to "connected", "session" to UUID.randomUUID().toString())
                "ping" -> send("msg" to "pong")
                "sub" -> if (user == null) {
                    send("msg" to "nosub", "id" to id, "error" to error(401, "You must be logged in"))
                } else {
                    subscriptions[id!!] = frame.str("name")!! to frame.getAsJsonArray("params")?.firstOrNull()?.takeIf { it.isJsonPrimitive }?.asString
                    send("msg" to "ready", "subs" to JsonArray().apply { add(id) })
                }
                "unsub" -> {
                    subscriptions.remove(id)
                    send("msg" to "nosub", "id" to id)
                }
                "method" -> try {
                    // A method call gets only this result frame. A DDP server also sends an
                    // updated frame naming the method's id once its writes show in the data
                    // messages, and no such frame is ever sent here.
                    send("msg" to "result", "id" to id, "result" to call(frame.str("method"), frame.getAsJsonArray("params") ?: JsonArray()))
                } catch (e: ChatError) {
                    send("msg" to "result", "id" to id, "error" to error(e.code, e.message!!))
                } catch (e: RuntimeException) {
                    send("msg" to "result", "id" to id, "error" to error(400, e.toString()))
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = synchronized(backend) { connections -= this; Unit }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = synchronized(backend) { connections -= this; Unit }

        private fun call(method: String?, params: JsonArray): JsonElement {
            if (method == "login") return login(params[0].asJsonObject)
            val me = user ?: throw ChatError(401, "You must be logged in")
            return when (method) {
                "rooms/get" -> {
                    val since = (params.firstOrNull() as? JsonObject)?.get("\$date")?.asLong ?: -1
                    JsonObject().apply {
                        add("update", rooms.filter { member(it, me) && it["_updatedAt"].asJsonObject["\$date"].asLong > since }.toJsonArray())
                        add("remove", removed[me].orEmpty().toJsonArray())
                    }
                }
                "createDirectMessage" -> {
                    val other = params[0].asString
                    if (other == me || chatUser(other) == null) throw ChatError(404, "User not found")
                    val room = rooms.firstOrNull { it["t"].asString == "d" && member(it, me) && member(it, other) }
                            ?: JsonObject().apply {
                                addProperty("_id", UUID.randomUUID().toString()); addProperty("t", "d")
                                add("usernames", JsonArray().apply { add(me); add(other) }); add("_updatedAt", date(System.currentTimeMillis()))
                                rooms += this
                            }
                    JsonObject().apply { add("rid", room["_id"]) }
                }
                "sendMessage" -> {
                    val body = params[0].asJsonObject
                    val room = room(body.str("rid"), me)
                    val id = body.str("_id") ?: UUID.randomUUID().toString()
                    messages[room.str("_id")]?.firstOrNull { it.str("_id") == id }
                            ?: post(room, id, me, body.str("msg").orEmpty()).also { push(room, it) }
                }
                "loadHistory" -> JsonObject().apply { add("messages", messages[room(params[0].asString, me).str("_id")].orEmpty().reversed().toJsonArray()) }
                "readMessages" -> {
                    room(params[0].asString, me)
                    JsonPrimitive(1)
                }
                "leaveRoom", "hideRoom" -> {
                    val room = room(params[0].asString, me)
                    if (method == "leaveRoom") {
                        room.getAsJsonArray("usernames").remove(JsonPrimitive(me))
                        removed.getOrPut(me) { mutableListOf() } += JsonObject().apply { add("_id", room["_id"]); add("_deletedAt", date(System.currentTimeMillis())) }
                    }
                    JsonPrimitive(1)
                }
                else -> throw ChatError(404, "Method '$method' not found")
            }
        }

        private fun login(params: JsonObject): JsonElement {
            val username = params.getAsJsonObject("user")?.str("username")
            val digest = params.getAsJsonObject("password")?.str("digest")
            val password = username?.let(::chatUser)?.str("chatPassword")
            if (password == null || digest != sha256(password)) throw ChatError(403, "User not found or incorrect password")
            user = username
            return JsonObject().apply {
                addProperty("id", username)
                addProperty("token", UUID.randomUUID().toString())
                add("tokenExpires", date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000))
            }
        }

        /** New messages go to every connection of a member subscribed to the room's messages. */
        private fun push(room: JsonObject, message: JsonObject) = connections.forEach { connection ->
            val user = connection.user ?: return@forEach
            if (!member(room, user)) return@forEach
            connection.subscriptions.filter { (_, sub) -> sub.first == "stream-room-messages" && sub.second == room.str("_id") }.keys.forEach { id ->
                connection.send("msg" to "changed", "collection" to "stream-room-messages", "id" to id,
                        "fields" to JsonObject().apply { addProperty("eventName", room.str("_id")); add("args", JsonArray().apply { add(message) }) })
            }
        }

        private fun send(vararg fields: Pair<String, Any?>) {
            socket.send(JsonObject().apply {
                fields.forEach { (key, value) ->
                    when (value) {
                        is JsonElement -> add(key, value)
                        null -> Unit
                        else -> addProperty(key, value.toString())
                    }
                }
            }.toString())
        }
    }

    private fun post(room: JsonObject, id: String, username: String, text: String): JsonObject {
        val now = date(System.currentTimeMillis())
        val message = JsonObject().apply {
            addProperty("_id", id); add("rid", room["_id"]); addProperty("msg", text); add("ts", now); add("_updatedAt", now)
            add("u", JsonObject().apply { addProperty("_id", username); addProperty("username", username) })
        }
        messages.getOrPut(room.str("_id")!!) { mutableListOf() } += message
        room.add("_updatedAt", now)
        room.add("lastMessage", message)
        return message
    }

    private fun room(id: String?, user: String) = rooms.firstOrNull { it.str("_id") == id && member(it, user) }
            ?: throw ChatError(404, "Room not found")

    private fun member(room: JsonObject, user: String) = room.getAsJsonArray("usernames").any { it.asString == user }

    private fun chatUser(username: String) = events.flatMap(backend::attendees).firstOrNull { it.str("uuid") == username }

    private fun date(millis: Long) = JsonObject().apply { addProperty("\$date", millis) }

    private fun error(code: Int, reason: String) = JsonObject().apply { addProperty("error", code); addProperty("reason", reason) }

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
            .joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
