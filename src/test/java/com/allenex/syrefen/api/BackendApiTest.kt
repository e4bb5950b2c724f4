/*
 * Drives the app's HTTP services and raw chat WebSocket requests against one in-process server,
 * all around demo event 101. The tests cover the event list and code search, the PIN login flow,
 * and chat login and sending, where a small helper sends a request's JSON and hands it the next
 * reply frame.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import garnevan.api.GarneVanException
import garnevan.api.websocket.request.BaseRequest
import garnevan.api.websocket.request.LoginRequest
import garnevan.api.websocket.request.SendMessageRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import server.BackendServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The app's API services and chat requests against the backend replacement. */
class BackendApiTest {

    companion object {
        private lateinit var server: BackendServer

        /**
         * The server is started once per class, so whatever one test leaves on it is still there
         * for the next.
         */
        @BeforeClass @JvmStatic fun start() { server = BackendServer().start() }

        @AfterClass @JvmStatic fun stop() = server.close()
    }

    /**
     * This client has no token provider, so these services call without a token; the profile call
     * builds its own client.
     */
    private val client = Api.httpClient()
    private val events = Api.create<EventsApi>(server.apiUrl, client)
    private val users = Api.create<UserApi>(server.apiUrl, client)

    @Test
    fun hiddenEventIsFoundByItsCodeOnly() {
        // The plain list holds only event 101 and a title search misses the hidden event; only its
        // code finds it.
        assertEquals(listOf(101L), events.getEvents("syrefen-demo", "en", "xhdpi").blockingGet().map { it.eventId })
        assertTrue(events.searchEvents("syrefen-demo", "Partner", "en", "xhdpi").blockingGet().isEmpty())
        val found = events.searchEvents("syrefen-demo", "retreat27", "en", "xhdpi").blockingGet()
        assertEquals(listOf("Partner Retreat"), found.map { it.title })
        // the settings of an event carry its menu, one component of each type
        assertEquals(10, events.getSettings(101, "en").blockingGet().components.map { it.javaClass }.toSet().size)
    }

    @Test
    fun pinRequestThenVerifyGivesAToken() {
        val contact = "anna.ivanova@example.com"
        // Requesting a PIN reports its length, 4; the server logs the PIN it would send, and the
        // regex takes it from the last log line.
        assertEquals(4, users.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet().pinLength)
        val pin = Regex("PIN (\\d+) sent to $contact").find(server.log.last())!!.groupValues[1]

        // A wrong PIN of the same width: one more, wrapping at 10000, padded to four digits, e.g.
        // 0042 becomes 0043 and 9999 becomes 0000.
        val wrong = String.format("%04d", (pin.toInt() + 1) % 10000)
        val refused = users.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, wrong)).test().await()
        assertEquals(401, (refused.errors().single() as ApiException).code)

        val logged = java.util.concurrent.ConcurrentLinkedQueue<String>()
        // Collects each message the app's Log hands its listeners from here on, so the checks
        // below see the verify and profile exchanges.
        com.allenex.syrefen.logging.Log.addListener(object : com.allenex.syrefen.logging.LogListener {
            override fun onUncaughtException(t: Thread, e: Throwable) = Unit
            override fun onLog(tag: String?, level: Int, message: String, throwable: Throwable?) { logged += message }
        })
        val token = users.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet().token!!
        val profile = Api.create<UserApi>(server.apiUrl, Api.httpClient { token }).getProfile().blockingGet()
        assertEquals("Anna", profile["firstName"].asString)
        // the app's log has the exchanges, but neither the token nor the profile
        assertTrue(logged.any { it.contains("/profile") })
        assertTrue(logged.toString(), logged.none { it.contains(token) || it.contains("Anna") })
    }

    @Test
    fun chatRequestsRoundTrip() {
        // Replies are queued as the listener gets them; each call takes the next one, so requests
        // must be answered in the order sent.
        val replies = LinkedBlockingQueue<JsonObject>()
        val socket = client.newWebSocket(Request.Builder().url(server.chatUrl).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) = replies.put(JsonParser.parseString(text).asJsonObject)
        })
        // Subscribing builds the request with the emitter, sends its JSON and hands it the next
        // reply within 5 seconds; no reply throws inside create, which fails the Single.
        fun <T : Any> call(request: (SingleEmitter<T>) -> BaseRequest<T>) = Single.create<T> { emitter ->
            val r = request(emitter)
            socket.send(r.toJson())
            r.onResponse(replies.poll(5, TimeUnit.SECONDS)!!)
        }

        val refused = call { LoginRequest("1", "att-1001", "wrong", it) }.test().await()
        assertTrue(refused.errors().single() is GarneVanException)
        assertEquals("att-1001", call { LoginRequest("2", "att-1001", "chat-1001", it) }.blockingGet().userId)
        // The stored message keeps the client-chosen id "local-1", its room and text.
        val message = call { SendMessageRequest("3", "local-1", "r1", "Hello", it) }.blockingGet()
        assertEquals(listOf("local-1", "r1", "Hello"), listOf(message.id, message.roomId, message.text))
        socket.close(1000, null)
    }
}
