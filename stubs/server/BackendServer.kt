/*
 * The backend replacement: a small working stand-in for the app's event backend (the HTTP API of
 * com.allenex.syrefen.api.* and the chat WebSocket of garnevan.*), on okhttp's MockWebServer.
 * Everything lives in memory, seeded from seed.json beside this file (the photos, ad images and attachments
 * it names from files/, served as uploads are); PINs are written to the
 * server's own log, which stands in for the e-mail/SMS gateway.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.Closeable
import java.io.File
import java.net.URLConnection
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class BackendServer(seed: JsonObject = loadSeed()) : Closeable {

    private val server = MockWebServer()
    private val appPublicId = seed["appPublicId"].asString
    private val events = seed["events"].asJsonArray.map { it.asJsonObject }
    private val pins = HashMap<String, String>()
    private val pinMisses = HashMap<String, Int>()
    private val pinBlockedUntil = HashMap<String, Long>()
    private val tokens = HashMap<String, Pair<JsonObject, JsonObject>>()   // token -> (event, attendee)
    private val favorites = HashMap<String, MutableList<JsonObject>>()     // "event/attendee" -> favourites
    private val files = HashMap<String, Pair<String, ByteArray>>()        // name -> (media type, bytes)
    private val meetings = ArrayList<JsonObject>()                          // both sides' meetings of all events
    private val meetingIntervals = HashMap<String, JsonArray>()              // "event/attendee" -> free times
    /** The sign-ups of newcomers per event id, each waiting for the organisers' approval. */
    val registrations = HashMap<String, MutableList<JsonObject>>()
    private val random = SecureRandom()
    private val chat = ChatServer(this, events)
    private var searchMisses = 0
    private var searchBlockedUntil = 0L

    /** The server's own log; a sent PIN shows here as "PIN 1234 sent to …". */
    val log: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val apiUrl get() = server.url("/api/").toString()
    val chatUrl get() = server.url("/chat").toString().replaceFirst("http", "ws")

    fun start(port: Int = 0): BackendServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                    if (request.getHeader("Upgrade").equals("websocket", ignoreCase = true)) {
                        MockResponse().withWebSocketUpgrade(chat.Connection())
                    } else synchronized(this@BackendServer) {
                        try {
                            route(request)
                        } catch (e: HttpError) {
                            error(e.code, e.message!!)
                        } catch (e: RuntimeException) {
                            error(400, e.toString())
                        }
                    }
        }
        server.start(port)
        // The seed's files "files/<name>" (photos, ad images, attachments) lie in files/ beside it; they go out at this
        // server's address (as api.url points at it).
        fun JsonObject.served(key: String) = str(key)?.takeIf { it.startsWith("files/") }?.let { addProperty(key, apiUrl + it) }
        events.forEach { event ->
            attendees(event).forEach { it.served("photoUrl") }
            val content = event["content"].asJsonObject
            content.getAsJsonArray("advertisements")?.forEach { it.asJsonObject.served("imageUrl") }
            content.getAsJsonArray("sessions")?.forEach { it.asJsonObject.getAsJsonArray("attachments")?.forEach { a -> a.asJsonObject.served("url") } }
        }
        log("serving ${apiUrl} and ${chatUrl}")
        return this
    }

    override fun close() = server.shutdown()

    internal fun log(message: String) {
        log += message
        println("[server] $message")
    }

    // region HTTP

    private class HttpError(val code: Int, message: String) : Exception(message)

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.pathSegments.filter { it.isNotEmpty() }
        if (path.firstOrNull() != "api") throw HttpError(404, "not_found")
        val segments = path.drop(1)
        // "GET events/*/settings" matches GET /api/events/101/settings and gives ["101"]
        fun match(pattern: String): List<String>? {
            val (method, pathPattern) = pattern.split(" ")
            val parts = pathPattern.split("/")
            if (method != request.method || parts.size != segments.size) return null
            return parts.indices.mapNotNull { i ->
                when (parts[i]) {
                    "*" -> segments[i]
                    segments[i] -> null
                    else -> return null
                }
            }
        }
        fun query(name: String) = url.queryParameter(name).orEmpty()
        val body by lazy { JsonParser.parseString(request.body.readUtf8()).asJsonObject }

        match("GET events")?.let {
            return ok(listedEvents(query("appPublicId")).filter { !it.bool("hidden") }.toEventArray())
        }
        match("GET events/search")?.let {
            val text = query("query").trim()
            val found = listedEvents(query("appPublicId")).filter {
                text.isNotEmpty() && if (it.bool("hidden")) it.str("code").equals(text, ignoreCase = true)
                                    else it["event"].asJsonObject.str("title").orEmpty().contains(text, ignoreCase = true)
            }
            // Guessing codes is limited: after SEARCH_MISSES searches that find nothing, searching is
            // refused for SEARCH_BLOCK_MILLIS with 429 and the time left.
            val left = searchBlockedUntil - System.currentTimeMillis()
            if (left > 0) {
                return error(429, "search_blocked").setBody(JsonObject().apply {
                    addProperty("error", "search_blocked"); addProperty("remainingMillis", left) }.toString())
            }
            searchMisses = if (found.isEmpty()) searchMisses + 1 else 0
            if (searchMisses >= SEARCH_MISSES) {
                searchMisses = 0
                searchBlockedUntil = System.currentTimeMillis() + SEARCH_BLOCK_MILLIS
            }
            return ok(found.toEventArray())
        }
        match("GET events/*/settings")?.let { return ok(event(it[0])["settings"]) }
        match("GET events/*/strings")?.let { return ok(event(it[0])["strings"]) }
        match("GET events/*/content")?.let {
            val content = event(it[0])["content"].deepCopy().asJsonObject
            // Each attendee goes out with its event and account (the seed's attendee has one account per event).
            content["attendees"]?.asJsonArray?.map { it.asJsonObject }?.forEach { a ->
                a.remove("chatPassword")
                a.addProperty("eventId", it[0].toLong())
                if (!a.has("accountId")) a.add("accountId", a["serverId"])
            }
            return ok(content)
        }
        match("GET events/*/profiles/search")?.let {
            val name = query("name").trim()
            val found = attendees(event(it[0])).filter {
                name.length >= 2 && "${it.str("firstName")} ${it.str("lastName")}".contains(name, ignoreCase = true)
            }
            return ok(JsonArray().apply { found.forEach { a -> add(searchItem(a)) } })
        }
        match("POST events/*/pin")?.let { return requestPin(event(it[0]), body) }
        match("POST events/*/pin/verify")?.let { return verifyPin(event(it[0]), body) }
        match("POST events/*/social")?.let { return socialLogin(event(it[0]), body) }
        match("POST events/*/registrations")?.let {
            // Kept with the event's sign-ups and answered as waiting for approval; nobody is added to the event.
            registrations.getOrPut(event(it[0])["event"].asJsonObject.str("eventId")!!) { mutableListOf() } += body
            log("registration of ${body.str("firstName")} ${body.str("lastName")} for event ${it[0]} waits for approval")
            return ok(JsonObject().apply { addProperty("status", "pending") }).setResponseCode(202)
        }
        match("GET profile")?.let { return ok(auth(request).second) }
        match("PUT profile")?.let {
            val attendee = auth(request).second
            body.entrySet().filter { it.key !in setOf("serverId", "uuid", "role", "chatPassword") }
                    .forEach { (key, value) -> attendee.add(key, value) }
            return ok(attendee)
        }
        match("PUT profile/avatar")?.let {
            val attendee = auth(request).second
            val url = storeFile(request, "avatar-${attendee.str("serverId")}")
            attendee.addProperty("photoUrl", url)
            return ok(JsonPrimitive(url))
        }
        match("DELETE profile/avatar")?.let {
            auth(request).second.remove("photoUrl")
            return MockResponse().setResponseCode(204)
        }
        match("GET favorites")?.let { return ok(favoritesOf(request).toJsonArray()) }
        match("PUT favorites")?.let {
            val list = favoritesOf(request)
            list.removeAll { f -> f.str("type") == body.str("type") && f.str("entityId") == body.str("entityId") }
            if (!body.bool("deleted")) list += JsonObject().apply { add("type", body["type"]); add("entityId", body["entityId"]) }
            return ok(list.toJsonArray())
        }
        match("GET events/*/sessions/*/questions")?.let {
            val me = tokens[bearer(request)]?.second?.get("serverId")
            val found = questions(event(it[0])).filter { q ->
                q.str("sessionId") == it[1] && (q.has("moderatedAt") || (me != null && q["attendeeId"] == me))
            }
            return ok(found.toJsonArray())
        }
        match("POST events/*/sessions/*/questions")?.let { return askQuestion(event(it[0]), it[1].toLong(), body, auth(request)) }
        match("PUT events/*/sessions/*/questions/*/like")?.let {
            val event = event(it[0])
            val (_, attendee) = auth(request)
            questions(event).firstOrNull { q -> q.str("id") == it[2] && q.str("sessionId") == it[1] }
                    ?: throw HttpError(404, "question_not_found")
            val likes = event.getAsJsonArray("likes") ?: JsonArray().also { event.add("likes", it) }
            val like = likes.map { l -> l.asJsonObject }.firstOrNull { l ->
                l.str("questionId") == it[2] && l["attendeeId"] == attendee["serverId"]
            } ?: JsonObject().also { l ->
                l.addProperty("id", UUID.randomUUID().toString())
                l.add("eventId", event["event"].asJsonObject["eventId"])
                l.addProperty("sessionId", it[1].toLong())
                l.addProperty("questionId", it[2])
                l.add("attendeeId", attendee["serverId"])
                likes.add(l)
            }
            like.addProperty("deleted", body.bool("deleted"))
            like.addProperty("updatedAt", iso(Date()))
            return ok(like)
        }
        meetingsRoute(::match, { body }, request)?.let { return it }
        match("POST files")?.let { return ok(JsonPrimitive(storeFile(request, "upload"))) }
        match("GET files/*")?.let {
            val (type, bytes) = files[it[0]] ?: seedFile(it[0]) ?: throw HttpError(404, "file_not_found")
            log("file ${it[0]} sent ($type, ${bytes.size} bytes)")
            return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
        }
        throw HttpError(404, "not_found")
    }

    private fun requestPin(event: JsonObject, body: JsonObject): MockResponse {
        val contact = body.str("contact").orEmpty()
        val attendee = findByContact(event, body.str("type"), contact) ?: throw unknownContact(event, body)
        val pin = String.format(Locale.US, "%04d", random.nextInt(10000))
        pins[pinKey(event, attendee)] = pin
        log("PIN $pin sent to $contact for event ${event["event"].asJsonObject.str("eventId")}")
        return ok(JsonObject().apply { addProperty("pinLength", 4); addProperty("resendTimeout", 30_000) })
    }

    /** A wrong PIN is refused and the sent one stays valid; the right one is used up. */
    private fun verifyPin(event: JsonObject, body: JsonObject): MockResponse {
        val attendee = findByContact(event, body.str("type"), body.str("contact").orEmpty()) ?: throw unknownContact(event, body)
        val key = pinKey(event, attendee)
        // After PIN_MISSES wrong PINs in a row the sign-in is refused for PIN_BLOCK_MILLIS with 429 and the time left.
        val now = System.currentTimeMillis()
        if ((pinBlockedUntil[key] ?: 0L) <= now && (pinMisses[key] ?: 0) >= PIN_MISSES) {
            pinMisses.remove(key)
            pinBlockedUntil[key] = now + PIN_BLOCK_MILLIS
        }
        val left = (pinBlockedUntil[key] ?: 0L) - now
        if (left > 0) return error(429, "login_blocked").setBody(JsonObject().apply {
            addProperty("error", "login_blocked"); addProperty("remainingMillis", left) }.toString())
        if (pins[key] == null || pins[key] != body.str("pin")) {
            pinMisses[key] = (pinMisses[key] ?: 0) + 1
            throw HttpError(401, "wrong_pin")
        }
        pins.remove(key)
        pinMisses.remove(key)
        val token = UUID.randomUUID().toString()
        tokens[token] = event to attendee
        return ok(JsonObject().apply { addProperty("token", token); add("attendeeId", attendee["serverId"]) })
    }

    /**
     * A social sign-in: the sign-in stand-ins' tokens name the account ("facebook:<e-mail>"), whose
     * attendee is found by e-mail; any other token is refused.
     */
    private fun socialLogin(event: JsonObject, body: JsonObject): MockResponse {
        val email = body.str("token")?.takeIf { body.str("type") == "facebook" && it.startsWith("facebook:") }?.removePrefix("facebook:")
        val attendee = email?.let { findByContact(event, "email", it) } ?: throw HttpError(401, "social_login_failed")
        val token = UUID.randomUUID().toString()
        tokens[token] = event to attendee
        return ok(JsonObject().apply { addProperty("token", token); add("attendeeId", attendee["serverId"]) })
    }

    private fun askQuestion(event: JsonObject, sessionId: Long, body: JsonObject, auth: Pair<JsonObject, JsonObject>): MockResponse {
        val settings = event["settings"].asJsonObject.getAsJsonObject("settings")?.getAsJsonObject("questions")
        if (settings?.bool("enabled") != true) throw HttpError(403, "questions_disabled")
        val text = body.str("body")?.trim()
        if (text.isNullOrEmpty()) throw HttpError(400, "empty_question")
        val now = iso(Date())
        val question = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            add("eventId", event["event"].asJsonObject["eventId"])
            addProperty("sessionId", sessionId)
            add("applicationId", body["applicationId"])
            add("attendeeId", auth.second["serverId"])
            addProperty("body", text)
            addProperty("createdAt", now)
            addProperty("updatedAt", now)
            if (!settings.bool("premoderation")) addProperty("moderatedAt", now)
            addProperty("anonymous", body.bool("anonymous") && settings.bool("anonymous"))
        }
        event.getAsJsonArray("questions").add(question)
        return ok(question)
    }

    // region meetings: an invitation is "pending" until the invited side confirms it; either side may reject (cancel) it

    private fun meetingsRoute(match: (String) -> List<String>?, body: () -> JsonObject, request: RecordedRequest): MockResponse? {
        match("GET events/*/meetings")?.let {
            val me = auth(request).second["serverId"]
            return ok(meetings.filter { m -> m.str("eventId") == it[0] && me in listOf(m["inviterId"], m["inviteeId"]) }
                    .map { m -> meetingAsSeenBy(m, me) }.toJsonArray())
        }
        match("POST events/*/meetings")?.let {
            val event = event(it[0])
            val me = auth(request).second["serverId"]
            val invited = body()["attendeeId"]
            if (invited == me || attendees(event).none { a -> a["serverId"] == invited }) throw HttpError(404, "attendee_not_found")
            if (body().str("subject").isNullOrBlank()) throw HttpError(400, "empty_subject")
            if (body().str("location").isNullOrBlank()) throw HttpError(400, "empty_location")
            val meeting = JsonObject().apply {
                addProperty("id", meetings.size + 1L)
                addProperty("eventId", it[0].toLong())
                add("inviterId", me)
                add("inviteeId", invited)
                addProperty("subject", body().str("subject")!!.trim())
                add("startTime", body()["startTime"] ?: throw HttpError(400, "no_start_time"))
                addProperty("location", body().str("location")!!.trim())
                addProperty("state", "pending")
                addProperty("updatedAt", iso(Date()))
            }
            meetings += meeting
            return ok(meetingAsSeenBy(meeting, me))
        }
        match("POST events/*/meetings/*/*")?.let {
            val me = auth(request).second["serverId"]
            val meeting = meetings.firstOrNull { m -> m.str("eventId") == it[0] && m.str("id") == it[1] }
                    ?.takeIf { m -> me in listOf(m["inviterId"], m["inviteeId"]) } ?: throw HttpError(404, "meeting_not_found")
            when {
                it[2] == "confirm" && meeting.str("state") == "pending" && meeting["inviteeId"] == me -> meeting.addProperty("state", "confirmed")
                it[2] == "reject" && meeting.str("state") != "canceled" -> meeting.addProperty("state", "canceled")
                else -> throw HttpError(409, "cannot_${it[2]}")
            }
            meeting.addProperty("updatedAt", iso(Date()))
            return ok(meetingAsSeenBy(meeting, me))
        }
        match("GET events/*/meetings/intervals")?.let {
            return ok(meetingIntervals[pinKey(event(it[0]), auth(request).second)] ?: JsonArray())
        }
        match("PUT events/*/meetings/intervals")?.let {
            val intervals = JsonParser.parseString(request.body.readUtf8()).asJsonArray
            if (intervals.any { i -> i.asJsonObject.str("start")!! >= i.asJsonObject.str("end")!! }) throw HttpError(400, "bad_interval")
            meetingIntervals[pinKey(event(it[0]), auth(request).second)] = intervals
            return ok(intervals)
        }
        return null
    }

    private fun meetingAsSeenBy(meeting: JsonObject, me: JsonElement) = JsonObject().apply {
        val invited = meeting["inviteeId"] == me
        add("id", meeting["id"])
        add("attendeeId", if (invited) meeting["inviterId"] else meeting["inviteeId"])
        addProperty("status", when (meeting.str("state")) {
            "confirmed" -> "CONFIRMED"
            "canceled" -> "CANCELED"
            else -> if (invited) "NEED_CONFIRMATION" else "WAIT_CONFIRMATION"
        })
        listOf("subject", "startTime", "location", "updatedAt").forEach { add(it, meeting[it]) }
    }

    // endregion

    private fun listedEvents(appPublicId: String) = if (appPublicId == this.appPublicId) events else emptyList()

    private fun event(id: String) = events.firstOrNull { it["event"].asJsonObject.str("eventId") == id }
            ?: throw HttpError(404, "event_not_found")

    internal fun attendees(event: JsonObject) =
            event["content"].asJsonObject.getAsJsonArray("attendees")?.map { it.asJsonObject }.orEmpty()

    private fun questions(event: JsonObject) = event.getAsJsonArray("questions").map { it.asJsonObject }

    /** A contact that no attendee has: 403 while a sign-up with it waits for approval, else 404. */
    private fun unknownContact(event: JsonObject, body: JsonObject) = if (findByContact(event, body.str("type"),
            body.str("contact").orEmpty(), registrations[event["event"].asJsonObject.str("eventId")].orEmpty()) != null)
        HttpError(403, "signup_pending") else HttpError(404, "profile_not_found")

    private fun findByContact(event: JsonObject, type: String?, contact: String, among: List<JsonObject> = attendees(event)) = among.firstOrNull {
        when (type) {
            "email" -> it.str("email").equals(contact.trim(), ignoreCase = true)
            "phone" -> digits(it.str("phone")).let { phone -> phone.isNotEmpty() && phone == digits(contact) }
            else -> false
        }
    }

    private fun pinKey(event: JsonObject, attendee: JsonObject) =
            "${event["event"].asJsonObject.str("eventId")}/${attendee.str("serverId")}"

    private fun searchItem(attendee: JsonObject) = JsonObject().apply {
        add("attendeeId", attendee["serverId"])
        listOf("firstName", "lastName", "photoUrl").forEach { add(it, attendee[it]) }
        attendee.str("email")?.let { addProperty("email", it.take(1) + "***" + it.substring(it.indexOf('@').coerceAtLeast(0))) }
        attendee.str("phone")?.let { addProperty("phone", "***" + it.takeLast(4)) }
    }

    private fun bearer(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer ")

    private fun auth(request: RecordedRequest) = tokens[bearer(request)] ?: throw HttpError(401, "unauthorized")

    private fun favoritesOf(request: RecordedRequest): MutableList<JsonObject> {
        val (event, attendee) = auth(request)
        return favorites.getOrPut(pinKey(event, attendee)) { mutableListOf() }
    }

    private fun storeFile(request: RecordedRequest, prefix: String): String {
        val bytes = request.body.readByteArray()
        if (bytes.isEmpty()) throw HttpError(400, "empty_file")
        val type = request.getHeader("Content-Type") ?: "application/octet-stream"
        val name = "$prefix-${files.size + 1}.${if ("png" in type) "png" else "jpg"}"
        files[name] = type to bytes
        return server.url("/api/files/$name").toString()
    }

    /** A file that the seed's attachments link to (files/ beside the seed), typed by its name's extension. */
    private fun seedFile(name: String) = BackendServer::class.java.getResourceAsStream("/server/files/$name")
            ?.use { (URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream") to it.readBytes() }

    private fun ok(body: JsonElement?) = MockResponse().setHeader("Content-Type", "application/json")
            .setBody(body?.toString() ?: "null")

    private fun error(code: Int, message: String) = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(JsonObject().apply { addProperty("error", message) }.toString())

    private fun List<JsonObject>.toEventArray() = JsonArray().also { a -> forEach { a.add(it["event"]) } }

    // endregion

    companion object {
        const val SEARCH_MISSES = 10
        const val SEARCH_BLOCK_MILLIS = 5 * 60_000L
        const val PIN_MISSES = 3
        const val PIN_BLOCK_MILLIS = 5 * 60_000L

        fun loadSeed(): JsonObject = BackendServer::class.java.getResourceAsStream("/server/seed.json")!!
                .reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}

internal fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false

internal fun List<JsonElement>.toJsonArray() = JsonArray().also { a -> forEach { a.add(it) } }

private fun digits(text: String?) = text.orEmpty().filter(Char::isDigit)

internal fun iso(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

/** Runs the server alone: `[port] [seed.json]`; it serves until the process is stopped. */
fun main(args: Array<String>) {
    val seed = args.getOrNull(1)?.let { File(it).reader().use { r -> JsonParser.parseReader(r).asJsonObject } }
    val server = BackendServer(seed ?: BackendServer.loadSeed()).start(args.getOrNull(0)?.toInt() ?: 0)
    println("API: ${server.apiUrl}\nChat: ${server.chatUrl}")
    Thread.currentThread().join()
}
