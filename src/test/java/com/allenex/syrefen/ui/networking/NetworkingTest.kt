/*
 * Runs the app under Robolectric against a local BackendServer, and drives the networking screens
 * through shown views and the Flow back stack. The server's API and chat URLs are set as Koin
 * properties before anything resolves them. Helpers find views by their exact shown text and click
 * the nearest ancestor that has a click listener. They sign in by reading the PIN from the server
 * log, and push a message from a second WebSocket login as another attendee. Each step waits on
 * the top history key plus view state, because chat traffic arrives asynchronously. A second test
 * checks that marking a room read leaves the chat session's loading state IDLE.
 */
package com.allenex.syrefen.ui.networking

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.chats.ChatItemView
import com.allenex.syrefen.startWithEventOpen
import com.allenex.syrefen.ui.ChatKey
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.shownText
import com.allenex.syrefen.views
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
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import java.security.MessageDigest

/**
 * Anna, signed in to event 101, opens the networking pagers from the menu, finds there the chat the
 * server holds for her with Irina, opens it through the attendee search, writes to her, gets her answer, and hides the chat until Undo.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkingTest : KoinComponent {
    /**
     * The server starts when the test object is built, so its URLs exist in init; stop closes it
     * after each test.
     */
    private val server = BackendServer().start()

    /**
     * These properties must be set before any Koin get, so that the API and chat clients built
     * later point at this server.
     */
    init {
        getKoin().setProperty("api.url", server.apiUrl)
        getKoin().setProperty("chat.url", server.chatUrl)
    }

    @After fun stop() = server.close()

    /**
     * Each test assigns this first, and every view helper reads it.
     */
    private lateinit var activity: MainActivity

    /** Up to 30 seconds: the chat goes through the server's WebSocket. */
    private fun waitUntil(condition: () -> Boolean) =
        assertTrue(texts(activity.window.decorView).toString(), (1..3).any { com.allenex.syrefen.waitUntil(condition) })

    /**
     * Keeps the shownText of each shown view in views() traversal order, and drops views that show
     * no text.
     */
    private fun texts(view: View) = views(view).filter { it.isShown }.mapNotNull(::shownText)

    /**
     * Returns the first shown view whose text equals the argument exactly, or null.
     */
    private fun shown(text: String) = views(activity.window.decorView).firstOrNull { it.isShown && shownText(it) == text }

    /**
     * It waits for the text, then climbs the parent chain to the first view with a click listener,
     * so a label inside a row clicks the row; first() throws if no ancestor has one.
     */
    private fun tap(text: String) {
        waitUntil { shown(text) != null }
        generateSequence<View>(shown(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * The top history key tells each step which screen is current.
     */
    private fun top(): Any = Flow.get(activity).history.top()

    /**
     * The PIN is read from the server's last log line; if that line is not the PIN message, find
     * returns null and !! throws.
     */
    private fun signIn(contact: String) {
        val api = get<UserApi>()
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)).blockingAwait()
    }

    /** Irina writes [text] to Anna from her own chat connection; the server pushes it to Anna's. */
    private fun irinaWrites(text: String) {
        // The login sends the password as a lowercase hex SHA-256 digest of a fixed string, two
        // hex digits per byte, with the algorithm named beside it.
        val digest = MessageDigest.getInstance("SHA-256").digest("chat-1009".toByteArray()).joinToString("") { "%02x".format(it) }
        // OkHttp queues both sends until the socket opens and delivers them in order, so login
        // goes before sendMessage; the socket is never closed here.
        OkHttpClient().newWebSocket(Request.Builder().url(server.chatUrl).build(), object : WebSocketListener() {}).apply {
            send("""{"msg":"method","method":"login","id":"1","params":[{"user":{"username":"att-1009"},"password":{"digest":"$digest","algorithm":"sha-256"}}]}""")
            send("""{"msg":"method","method":"sendMessage","id":"2","params":[{"rid":"r1","msg":"$text"}]}""")
        }
    }

    /**
     * Returns the row in the chats list that shows the other attendee's name, or null while it is
     * hidden or not yet loaded.
     */
    private fun irinasRow() = views(activity.findViewById(R.id.chatsItemsView)).filterIsInstance<ChatItemView>()
        .firstOrNull { "Irina Orlova" in texts(it) }

    /**
     * Checks whether the row's unread badge is visible; it throws when the row is absent.
     */
    private fun irinaUnread() = irinasRow()!!.findViewById<View>(R.id.chat_unread).visibility == View.VISIBLE

    @Test
    fun fromTheMenuAChatWithAnAttendeeIsStartedWrittenAnsweredReadHiddenAndRestored() {
        activity = startWithEventOpen(101)
        signIn("anna.ivanova@example.com")
        // The menu is only awaited after credentials are saved.
        waitUntil { top() is MenuKey }

        // each networking item of the menu opens the pager on its tab
        tap("Meetings")
        // The meetings tab is recognised by its meetingsList view, and going back must remove that
        // view again.
        waitUntil { top() is NetworkingKey && activity.findViewById<View>(R.id.meetingsList) != null }
        activity.onBackPressed()
        waitUntil { top() is MenuKey && activity.findViewById<View>(R.id.meetingsList) == null }
        tap("Chats")
        // The row shows the seeded conversation's last message once the chats tab has loaded from
        // the server.
        waitUntil { top() is NetworkingKey && irinasRow()?.let { "Thanks, glad you liked it." in texts(it) } == true }

        // the add action searches for someone to chat with; the pick opens the conversation
        activity.findViewById<Toolbar>(R.id.pager_view_toolbar).menu.performIdentifierAction(R.id.menu_add, 0)
        waitUntil { top() is AttendeesSearchKey }
        activity.findViewById<EditText>(R.id.attendees_search_input).setText("Irina")
        tap("Irina Orlova")
        waitUntil { top() is AttendeeKey && activity.findViewById<View>(R.id.chatMessagesView) != null }
        // The chat panel is the messages view's parent, which also holds the input field and the
        // send button.
        val chat = activity.findViewById<View>(R.id.chatMessagesView).parent as View
        // Both seeded messages must appear before anything new is sent.
        waitUntil { texts(chat).containsAll(listOf("Thanks, glad you liked it.", "Hi! Loved the keynote.")) }

        // a blank message is not sent; a message is pending until the server echoes it
        chat.findViewById<EditText>(R.id.chatInput).setText("  ")
        chat.findViewById<View>(R.id.chatSendButton).performClick()
        // A whitespace-only message is not sent and stays in the input field.
        assertEquals("  ", chat.findViewById<EditText>(R.id.chatInput).text.toString())
        // The pending "(sending)" label is checked while the test holds the server object's
        // monitor, and the sent state only after the monitor is released.
        synchronized(server) {
            chat.findViewById<EditText>(R.id.chatInput).setText("See you at lunch")
            chat.findViewById<View>(R.id.chatSendButton).performClick()
            waitUntil { "See you at lunch (sending)" in texts(chat) }
        }
        waitUntil { "See you at lunch" in texts(chat) }

        // back in the chats: Irina's answer comes in and marks her chat unread; opening it reads it
        activity.onBackPressed()
        // Back from the conversation returns to the search it was opened from.
        waitUntil { top() is AttendeesSearchKey && activity.findViewById<View>(R.id.chatMessagesView) == null }
        activity.onBackPressed()
        waitUntil { top() is NetworkingKey && irinasRow()?.let { "See you at lunch" in texts(it) } == true }
        // The user's own message does not mark the chat unread.
        assertTrue(!irinaUnread())
        irinaWrites("Great, 12:30")
        // An incoming message both replaces the row's last text and shows the unread badge.
        waitUntil { irinasRow()?.let { "Great, 12:30" in texts(it) && irinaUnread() } == true }
        tap("Irina Orlova")
        // Opened from the list, the key is ChatKey, and the newest message is the first text in
        // the messages view.
        waitUntil { top() is ChatKey && texts(activity.findViewById(R.id.chatMessagesView)).firstOrNull() == "Great, 12:30" }
        activity.onBackPressed()
        // Reading the conversation clears the badge.
        waitUntil { top() is NetworkingKey && irinasRow()?.let { !irinaUnread() } == true }

        // a swipe hides the chat, the snackbar's Undo brings it back
        val list = activity.findViewById<RecyclerView>(R.id.chatsItemsView)
        // The ItemTouchHelper is found among the list's item decorations, and single() requires
        // exactly one. Its callback sits in the private field mCallback, so reflection reads it.
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until list.itemDecorationCount).map(list::getItemDecorationAt).filterIsInstance<ItemTouchHelper>().single()) as ItemTouchHelper.Callback
        // Calling onSwiped directly stands in for a left swipe gesture on the row.
        swipe.onSwiped(list.findContainingViewHolder(irinasRow()!!)!!, ItemTouchHelper.LEFT)
        // The row disappears and the snackbar names the hidden chat.
        waitUntil { irinasRow() == null && shown("The chat with Irina Orlova is hidden") != null }
        tap("Undo")
        waitUntil { irinasRow() != null }
    }

    @Test
    fun aChatReadFirstLeavesTheChatsSpinnerStopped() {
        activity = startWithEventOpen(101)
        signIn("anna.ivanova@example.com")
        val session = get<ChatSession>()
        // markRead runs on an IO thread, and the test blocks until it completes.
        session.markRead("r1").subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        // After the read, the first loading state reported is IDLE, not a spinner state.
        assertEquals(ChatSession.LoadingState.IDLE, session.loadingState().blockingFirst())
    }
}
