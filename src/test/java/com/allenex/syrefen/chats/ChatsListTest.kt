package com.allenex.syrefen.chats

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.chats.data.ChatsDatabase
import com.allenex.syrefen.chats.ui.chats.ChatsBuilder
import com.allenex.syrefen.chats.ui.chats.ChatsRouter
import com.allenex.syrefen.chats.ui.chats.SwipeHiddenCallback
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.minyushov.adapter.ModularAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chats list of the attendee signed in to an event, as the chats tab builds it. */
@RunWith(RobolectricTestRunner::class)
class ChatsListTest : KoinComponent {
    private val eventId = 7L
    private val opened = mutableListOf<String>()

    private fun waitUntil(condition: () -> Boolean) {
        assertTrue(com.allenex.syrefen.waitUntil(condition))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Attendee 1 (signed in) chats with 2 (Anna, unread) and 3 (Boris); room c has no message yet. */
    private fun seed() {
        get<AuthRepository>().saveCredentials(eventId, AuthRepository.Credentials(1, "token")).blockingAwait()
        val db = get<ChatsDatabase>().openHelper.writableDatabase
        for ((room, unread, updated) in listOf(Triple("a", 1, 300), Triple("b", 0, 200), Triple("c", 0, 100))) {
            db.execSQL("insert into chat_rooms values (?, ?, ?, 0, 0, 0, 0, ?)", arrayOf<Any>(room, room, unread, updated))
        }
        for ((id, name) in listOf(1 to "Me", 2 to "Anna", 3 to "Boris")) {
            db.execSQL("insert into chat_users values (?, ?, 0)", arrayOf<Any>(id, name))
        }
        for ((room, attendee) in listOf("a" to 1, "a" to 2, "b" to 1, "b" to 3, "c" to 1, "c" to 3)) {
            db.execSQL("insert into chat_rooms_users values (?, ?)", arrayOf<Any>(room, attendee))
        }
        for ((id, room, created) in listOf(Triple("m1", "a", 300), Triple("m2", "b", 200))) {
            db.execSQL("insert into chat_messages values (?, 0, 1, ?, 2, ?, ?, ?, null)", arrayOf<Any>(id, "text $id", room, created, created))
        }
    }

    @Test
    fun listsTheChatsNewestFirstOpensOneAndSwipeHidesAChatUntilUndo() {
        seed()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = get<ChatsBuilder>().create(activity, eventId, object : ChatsRouter {
            override fun openNewChat() {}
            override fun openChat(eventId: Long, attendeeId: Long, attendeeName: String) { opened += "$eventId/$attendeeId/$attendeeName" }
        })
        activity.setContentView(view)
        (view as ViewLifecycle).onViewAppeared()
        val list = view.findViewById<RecyclerView>(R.id.chatsItemsView)
        fun names() = texts(list).filter { it == "Anna" || it == "Boris" }
        waitUntil { names() == listOf("Anna", "Boris") }
        assertTrue(texts(list).contains("text m1"))

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("7/2/Anna"), opened)

        // swipe Anna's row away: the list keeps Boris and the snackbar offers Undo
        @Suppress("UNCHECKED_CAST")
        val swipe = SwipeHiddenCallback(activity, list.adapter as ModularAdapter<RecyclerView.ViewHolder, com.minyushov.adapter.ModularItem>)
        swipe.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        waitUntil { names() == listOf("Boris") && texts(activity.window.decorView).contains("The chat with Anna is hidden") }

        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil { names() == listOf("Anna", "Boris") }
    }
}
