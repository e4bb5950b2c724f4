/*
 * Hosts one chat screen. Its init inflates chat_view, titles it with the other attendee's name and
 * wires the send button. It attaches the presenter when the view appears and detaches it when the
 * view disappears or leaves the window. The presenter pushes each new message list through
 * showMessages. The private adapter then picks an outgoing or incoming layout by author.
 */
package com.allenex.syrefen.chats.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.ui.messages.MessageItem
import com.allenex.syrefen.ui.resources.ViewLifecycle

/** The messages of a chat, newest at the bottom, and the box to send one. */
@SuppressLint("ViewConstructor")
class ChatView(context: Context, private val presenter: ChatPresenter) : LinearLayout(context), ChatPresenter.View, ViewLifecycle {

    private val adapter = MessagesAdapter()
    private val input: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_view, this)
        findViewById<TextView>(R.id.chatTitle).text = presenter.chat.attendeeName
        findViewById<RecyclerView>(R.id.chatMessagesView).also {
            // reverseLayout is true because the presenter's list comes newest first, so item 0
            // sits at the bottom and the list opens there.
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
            it.adapter = adapter
        }
        input = findViewById(R.id.chatInput)
        findViewById<TextView>(R.id.chatSendButton).setOnClickListener {
            // The input is cleared only when the presenter accepts the text; a blank text, or a
            // room not known yet, leaves what was typed in place.
            if (presenter.send(input.text.toString())) input.text.clear()
        }
    }

    /** The chat runs (and marks the room read) only while it shows: as its own screen or as the selected tab of a pager. */
    override fun onViewAppeared() {
        // Detaching first clears any earlier subscriptions, so a second appearance does not leave
        // two attachments feeding this view.
        presenter.detach()
        presenter.attach(this)
    }

    override fun onViewDisappeared() = presenter.detach()

    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun showMessages(me: Long, messages: List<MessageItem>) {
        adapter.me = me
        adapter.items = messages
        // Each emission replaces the whole list, so every row is rebound rather than diffed.
        adapter.notifyDataSetChanged()
    }

    override fun showError() = Toast.makeText(context, R.string.chat_error, Toast.LENGTH_SHORT).show()

    private class MessagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var me = -1L
        var items = emptyList<MessageItem>()

        override fun getItemCount() = items.size

        // The view type is the layout resource id itself, which lets onCreateViewHolder inflate
        // viewType directly.
        override fun getItemViewType(position: Int) =
            if (items[position].attendeeId == me) R.layout.chat_messages_outgoing_item_view else R.layout.chat_messages_incoming_item_view

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = if (item.status == ChatMessage.Status.PENDING)
                holder.itemView.context.getString(R.string.chat_pending, item.message) else item.message
        }
    }
}
