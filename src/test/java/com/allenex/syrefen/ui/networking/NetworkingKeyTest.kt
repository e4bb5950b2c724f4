package com.allenex.syrefen.ui.networking

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.messages.ChatDataSource
import io.reactivex.schedulers.Schedulers
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.ChatKey
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.splash.SplashKey
import com.allenex.syrefen.views
import flow.Flow
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/** Anna, signed in to event 101, opens the event's chats, looks for someone to chat with and starts a chat with Jonas. */
@RunWith(RobolectricTestRunner::class)
class NetworkingKeyTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
        getKoin().setProperty("chat.url", server.chatUrl)
    }

    @After fun stop() = server.close()

    /** Up to 30 seconds: the chat goes through the server's WebSocket. */
    private fun waitUntil(condition: () -> Boolean) = assertTrue((1..3).any { com.allenex.syrefen.waitUntil(condition) })

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun signIn(contact: String): Long {
        val api = get<UserApi>()
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)).blockingAwait()
        return auth.attendeeId!!
    }

    @Test
    fun theChatsTabSearchesForAChatAndANewChatsMessageIsPendingUntilTheServerEchoesIt() {
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "device-1")
        var opened = false
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }
        val anna = signIn("anna.ivanova@example.com")
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val flow = Flow.get(activity)
        val content = activity.findViewById<ViewGroup>(R.id.root_content_container)

        waitUntil { flow.history.top<Any>() !is SplashKey }

        // the chat component's pager: one tab, titled by the component, no chats yet on this device
        flow.set(NetworkingKey(101, "c-chat"))
        waitUntil { content.findViewById<View>(R.id.chatsEmptyView)?.isShown == true && "Chats" in texts(content) }
        content.findViewById<Toolbar>(R.id.pager_view_toolbar).menu.performIdentifierAction(R.id.menu_add, 0)
        waitUntil { flow.history.top<Any>() is AttendeesSearchKey }
        flow.goBack()

        // the search's pick opens the chat with Jonas; a message is pending until the server echoes it
        flow.set(ChatKey(101, 1010, "Jonas Weber"))
        val session = get<ChatSession>()
        waitUntil { get<ChatDataSource>().findRoomBetween(anna, 1010).subscribeOn(Schedulers.io()).blockingGet() != null &&
                session.loadingState().blockingFirst() == ChatSession.LoadingState.IDLE }
        synchronized(server) {
            content.findViewById<EditText>(R.id.chatInput).setText("Coffee at 3?")
            content.findViewById<View>(R.id.chatSendButton).performClick()
            waitUntil { "Coffee at 3? (sending)" in texts(content) }
        }
        waitUntil { "Coffee at 3?" in texts(content) }
    }
}
