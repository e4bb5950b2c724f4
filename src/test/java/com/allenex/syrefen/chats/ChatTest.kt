package com.allenex.syrefen.chats

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.ChatKey
import com.allenex.syrefen.ui.MainActivity
import flow.Flow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import java.security.MessageDigest

/** Anna, signed in to event 101, opens her chat with Irina: stored messages, sending, a pushed one. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
        getKoin().setProperty("chat.url", server.chatUrl)
    }

    @After fun stop() = server.close()

    private fun waitUntil(condition: () -> Boolean) {
        assertTrue(com.allenex.syrefen.waitUntil(condition))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheStoredMessagesSendsOneAndShowsAPushedOne() {
        var opened = false
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }
        val api = get<UserApi>()
        val contact = "anna.ivanova@example.com"
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)).blockingAwait()

        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Flow.get(activity).set(ChatKey(101, 1009, "Irina Orlova"))
        waitUntil { activity.findViewById<View>(R.id.chatMessagesView) != null }
        val view = activity.findViewById<View>(R.id.chatMessagesView).parent as View
        val list = view.findViewById<View>(R.id.chatMessagesView)
        waitUntil { texts(list) == listOf("Thanks, glad you liked it.", "Hi! Loved the keynote.") }

        // a blank message is not sent
        view.findViewById<EditText>(R.id.chatInput).setText("  ")
        view.findViewById<View>(R.id.chatSendButton).performClick()
        assertEquals("  ", view.findViewById<EditText>(R.id.chatInput).text.toString())

        view.findViewById<EditText>(R.id.chatInput).setText("See you at lunch")
        view.findViewById<View>(R.id.chatSendButton).performClick()
        waitUntil { texts(list).take(3) == listOf("See you at lunch", "Thanks, glad you liked it.", "Hi! Loved the keynote.") }

        // Irina answers from her own chat connection; the server pushes it to Anna's
        val digest = MessageDigest.getInstance("SHA-256").digest("chat-1009".toByteArray()).joinToString("") { "%02x".format(it) }
        OkHttpClient().newWebSocket(Request.Builder().url(server.chatUrl).build(), object : WebSocketListener() {}).apply {
            send("""{"msg":"method","method":"login","id":"1","params":[{"user":{"username":"att-1009"},"password":{"digest":"$digest","algorithm":"sha-256"}}]}""")
            send("""{"msg":"method","method":"sendMessage","id":"2","params":[{"rid":"r1","msg":"Great, 12:30"}]}""")
        }
        waitUntil { texts(list).firstOrNull() == "Great, 12:30" }
    }
}
