package com.allenex.syrefen.chats.service

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatUser
import com.allenex.syrefen.db.sqldelight.Database
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jakewharton.rxrelay2.BehaviorRelay
import garnevan.api.GarneVanException
import garnevan.api.websocket.ResponseParser
import garnevan.api.websocket.request.BaseRequest
import garnevan.api.websocket.request.LoginRequest
import garnevan.api.websocket.request.ReadMessagesRequest
import garnevan.api.websocket.request.SendMessageRequest
import garnevan.api.websocket.request.SubscribeRequest
import garnevan.api.websocket.request.SubscriptionCallback
import garnevan.api.websocket.subscription.SubscriptionInfo
import garnevan.data.Message
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * The app's chat connection: the WebSocket at the "chat.url" property, signed in as the attendee
 * signed in to the event (the chat user is the attendee's uuid, its password the profile's
 * chatPassword). Rooms and messages it receives go into the chats database. Its loading state is
 * what the chats list shows as the spinner: any state but [LoadingState.IDLE] means rooms or
 * messages are on their way.
 */
class ChatSession : KoinComponent {

    enum class LoadingState { IDLE, CONNECTING, LOADING }

    /** The chat user of the attendee [attendeeId]: its rooms last synced at [synced], the rooms whose messages come. */
    private class Login(val attendeeId: Long, val username: String) {
        var synced: Date? = null
        val subscribed: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    private val state = BehaviorRelay.createDefault(LoadingState.IDLE)
    private val api: UserApi by inject()
    private val core: Database by inject()
    private val dao: ChatDao by inject()
    private val client = OkHttpClient()
    private val ids = AtomicLong()
    private val requests = ConcurrentHashMap<String, BaseRequest<*>>()
    private val subscriptions = ConcurrentHashMap<String, SubscriptionCallback>()
    /** Pushed messages go to the room's members: room id to (own chat user, other attendee id). */
    private val members = ConcurrentHashMap<String, Pair<Login, Long>>()
    private var socket: WebSocket? = null
    private var login: Single<Login>? = null

    fun loadingState(): Observable<LoadingState> = state

    /**
     * Opens the direct room of the signed-in attendee with [attendeeId] ([name]): stores it with
     * its history and keeps its new messages coming; gives the room id.
     */
    fun openRoom(attendeeId: Long, name: String): Single<String> = login().flatMap { me ->
        val other = core.attendeeQueries.attendee(attendeeId).executeAsOneOrNull()?.uuid
            ?: throw GarneVanException("Unknown attendee $attendeeId")
        state.accept(LoadingState.LOADING)
        call("createDirectMessage", JsonPrimitive(other)).map { it.asJsonObject["rid"].asString }.flatMap { roomId ->
            val now = Date()
            dao.saveRoom(ChatRoom(roomId, name, 0, false, 0, ChatRoom.InvitationStatus.NONE, now, now),
                listOf(ChatUser(me.attendeeId, "", 0), ChatUser(attendeeId, name, 0)))
            members[roomId] = me to attendeeId
            call("loadHistory", JsonPrimitive(roomId))
                .doOnSuccess { history -> dao.saveMessages(history.asJsonObject["messages"].asJsonArray.mapNotNull { toMessage(it) }) }
                .flatMap { subscribe(me, roomId).toSingleDefault(roomId) }
        }
    }.doFinally { state.accept(LoadingState.IDLE) }

    /**
     * Stores the rooms the server holds for the signed-in attendee (those changed since the last sync)
     * with their members and last message, drops the removed ones and keeps their new messages coming.
     */
    fun syncRooms(): Completable = login().flatMapCompletable { me ->
        state.accept(LoadingState.LOADING)
        call("rooms/get", *listOfNotNull(me.synced?.let { JsonObject().apply { addProperty("\$date", it.time) } }).toTypedArray())
            .map { ResponseParser.parseRooms(it) ?: throw GarneVanException("Unexpected response: rooms are missing") }
            .flatMapCompletable { rooms ->
                val stored = rooms.updated.filter { save(me, it) }
                dao.removeRooms(rooms.removed.map { it.id })
                if (stored.size == rooms.updated.size) me.synced = rooms.lastUpdateDate ?: me.synced
                Completable.merge(stored.map { subscribe(me, it.id) })
            }
    }.doFinally { state.accept(LoadingState.IDLE) }

    /** Stores [text] as pending in [roomId] and sends it; it is sent once the server echoes it. */
    fun send(roomId: String, text: String): Completable = login().flatMap { me ->
        val localId = UUID.randomUUID().toString()
        val now = Date()
        dao.saveMessages(listOf(ChatMessage(localId, 0, ChatMessage.Status.PENDING, text, me.attendeeId, roomId, now, now, localId)))
        request<Message> { id, emitter -> send(id, SendMessageRequest(id, localId, roomId, text, emitter)) }
    }.doOnSuccess { sent -> toMessage(sent)?.let { dao.saveMessages(listOf(it)) } }.ignoreElement()

    /** Marks [roomId] read here, then tells the server. */
    fun markRead(roomId: String): Completable = Completable.fromAction { dao.markRead(roomId, Date()) }
        .andThen(login()).flatMap { request<Boolean> { id, emitter -> send(id, ReadMessagesRequest(id, roomId, emitter)) } }
        .ignoreElement()

    /** A synced room with its members and last message; false while its other member is not known here. */
    private fun save(me: Login, room: garnevan.data.Room): Boolean {
        val other = room.usernames.firstOrNull { it != me.username }
            ?.let { core.attendeeQueries.attendeeByUuid(it).executeAsOneOrNull() } ?: return false
        val name = AttendeeNames.fullName(other.firstName, other.lastName)
        dao.saveRoom(ChatRoom(room.id, name, 0, false, 0, ChatRoom.InvitationStatus.NONE, Date(), room.updatedAt ?: Date()),
            listOf(ChatUser(me.attendeeId, "", 0), ChatUser(other.serverId, name, 0)))
        members[room.id] = me to other.serverId
        room.lastMessage?.let(::toMessage)?.let { dao.saveMessages(listOf(it)) }
        return true
    }

    /** The new messages of [roomId] come from here on; once per login. */
    private fun subscribe(me: Login, roomId: String): Completable = Completable.defer {
        if (!me.subscribed.add(roomId)) Completable.complete()
        else request<String> { id, emitter -> send(id, SubscribeRequest(id, SubscriptionInfo("stream-room-messages", JsonPrimitive(roomId)), emitter)) }
            .ignoreElement().doOnError { me.subscribed.remove(roomId) }
    }

    private fun login(): Single<Login> = synchronized(this) {
        login ?: api.getProfile().flatMap { profile ->
            state.accept(LoadingState.CONNECTING)
            val username = profile["uuid"].asString
            val webSocket = client.newWebSocket(Request.Builder().url(getKoin().getProperty<String>("chat.url")!!).build(), Listener())
            socket = webSocket
            socket!!.send("""{"msg":"connect","version":"1","support":["1"]}""")
            request<garnevan.data.AuthToken> { id, emitter -> send(id, LoginRequest(id, username, profile["chatPassword"].asString, emitter)) }
                .map { Login(profile["serverId"].asLong, username) }
                .doOnError { webSocket.close(1000, null) }
                .doOnEvent { _, _ -> state.accept(LoadingState.IDLE) }
        }.doOnError { synchronized(this) { login = null } }.cache().also { login = it }
    }

    private fun <T : Any> request(start: (String, SingleEmitter<T>) -> Unit): Single<T> =
        Single.create { emitter -> start(ids.incrementAndGet().toString(), emitter) }

    private fun send(id: String, request: BaseRequest<*>) {
        requests[id] = request
        socket?.send(request.toJson())
    }

    private fun send(id: String, subscription: SubscriptionCallback) {
        subscriptions[id] = subscription
        socket?.send(subscription.toJson())
    }

    /** A server method without a request class of its own: its result as it comes. */
    private fun call(method: String, vararg params: JsonElement): Single<JsonElement> = request { id, emitter ->
        send(id, object : BaseRequest<JsonElement>(emitter) {
            override fun toJson() = JsonObject().apply {
                addProperty("msg", "method"); addProperty("method", method); addProperty("id", id)
                add("params", JsonArray().apply { params.forEach { add(it) } })
            }.toString()

            override fun parseResponse(result: JsonElement) = result
        })
    }

    private fun toMessage(json: JsonElement): ChatMessage? = ResponseParser.parseMessage(json)?.let(::toMessage)

    /** The message as this device keeps it: own messages keep their id as their local id. */
    private fun toMessage(message: Message): ChatMessage? {
        val (me, other) = members[message.roomId] ?: return null
        val date = message.createdAt ?: Date()
        val author = if (message.username == me.username) me.attendeeId else other
        return ChatMessage(message.id, 0, ChatMessage.Status.SENT, message.text, author, message.roomId, date, date,
            message.id.takeIf { author == me.attendeeId })
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = JsonParser.parseString(text).asJsonObject
            val id = frame["id"]?.takeIf { it.isJsonPrimitive }?.asString
            when (frame["msg"]?.asString) {
                "ping" -> webSocket.send("""{"msg":"pong"}""")
                "result" -> requests.remove(id)?.onResponse(frame)
                "ready" -> frame["subs"]?.asJsonArray?.forEach { subscriptions.remove(it.asString)?.onSuccess(frame) }
                "nosub" -> subscriptions.remove(id)?.onError(GarneVanException(frame["error"]?.toString() ?: "Subscription ended"))
                "changed" -> if (frame["collection"]?.asString == "stream-room-messages") {
                    frame["fields"].asJsonObject["args"].asJsonArray.mapNotNull { toMessage(it) }.let(dao::receiveMessages)
                }
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@ChatSession) { login = null; socket = null }
            requests.keys.toList().forEach { requests.remove(it)?.onError(t) }
            subscriptions.keys.toList().forEach { subscriptions.remove(it)?.onError(t) }
        }
    }
}
