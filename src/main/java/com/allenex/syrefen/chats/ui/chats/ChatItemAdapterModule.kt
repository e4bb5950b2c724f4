/*
 * Renders ChatItem values as ChatItemView rows in a modular RecyclerView adapter and passes clicks
 * and swipes to the supplied callbacks. The date formatter is assembled once in init from
 * localized string resources and reused on every bind. For list diffing, rows match by event id
 * plus user id. getChangePayload packs the changed fields into a bit mask, and the payload variant
 * of onBindViewHolder reads that mask back so only the changed parts of a row are redrawn.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.view.ViewGroup
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.text.ChatDateFormatter
import com.allenex.syrefen.text.TimeFormat
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder
import com.minyushov.adapter.swipe.SwipeableModule
import java.text.SimpleDateFormat
import java.util.Locale

class ChatItemAdapterModule(context: Context,
                            clickAction: (ChatItem, Int) -> Unit,
                            private val onSwipe: (ChatItem) -> Unit
) : AdapterModule<ViewHolder<ChatItemView>, ChatItem>(clickAction), SwipeableModule<ChatItem> {

    override fun getSwipeDirections() = 12

    override fun getSwipeableClass(): Class<ChatItem> = ChatItem::class.java

    private val dateFormatter: ChatDateFormatter

    init {
        val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h)

        // Wrapping the localized word in single quotes makes SimpleDateFormat print it as literal
        // text instead of reading its letters as pattern symbols.
        val yesterdayFormat = "'${context.getString(R.string.chat_yesterday)}'"
        val yesterdayDateFormat = SimpleDateFormat(yesterdayFormat, Locale.getDefault())

        val shortFormat = context.getString(R.string.dateformat_day_month_numeric)
        val shortFormatDate = SimpleDateFormat(shortFormat, Locale.getDefault())

        val longFormat = context.getString(R.string.dateformat_date_short)
        val longFormatDate = SimpleDateFormat(longFormat, Locale.getDefault())

        // Built once per module, so every bind shares these four formats; Locale.getDefault and
        // the strings are read at construction, so a locale change takes effect only in a new
        // module.
        dateFormatter = ChatDateFormatter(timeFormat,
                yesterdayDateFormat,
                shortFormatDate,
                longFormatDate)
    }

    /**
     * Position and direction are ignored; only the item is handed to onSwipe.
     */
    override fun onSwiped(item: ChatItem,
                   position: Int,
                   direction: Int) {
        onSwipe(item)
    }

    /**
     * Two items count as the same row when both event id and user id match; differences in their
     * content are then handled by areContentsTheSame and getChangePayload.
     */
    override fun areItemsTheSame(oldItem: ChatItem,
                   newItem: ChatItem): Boolean = oldItem.eventId == newItem.eventId &&
            oldItem.user.id == newItem.user.id

    override fun onCreateViewHolder(viewGroup: ViewGroup): ViewHolder<ChatItemView> {
        return ViewHolder(ChatItemView(viewGroup.context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder<ChatItemView>,
                   item: ChatItem) {
        viewHolder.view.apply {
            setPhoto(item.user.photo)
            setName(item.user.firstName, item.user.lastName)
            setMessage(item.lastMessage)
            setDate(dateFormatter.format(item.lastUpdateTime))
            setOnline(item.user.online)
            // The unread marker shows when the chat is either unread or pending.
            setUnread(item.unread || item.pending)
        }
    }

    /**
     * Each payload must be an Int mask from getChangePayload, or the cast throws. Each set bit
     * refreshes one part, so a payload of 9 (1 + 8) updates only the name and the date; several
     * payloads are applied in turn.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder<ChatItemView>,
                   item: ChatItem,
                   payloads: List<Any>) {
        viewHolder.view.apply {
            for (payload in payloads) {
                val value = payload as Int
                if ((value and 1) == 1) {
                    setName(item.user.firstName, item.user.lastName)
                }
                if ((value and 2) == 2) {
                    setMessage(item.lastMessage)
                }
                if ((value and 4) == 4) {
                    setPhoto(item.user.photo)
                }
                if ((value and 8) == 8) {
                    setDate(dateFormatter.format(item.lastUpdateTime))
                }
                if ((value and 16) == 16) {
                    setUnread(item.unread || item.pending)
                }
                if ((value and 32) == 32) {
                    setOnline(item.user.online)
                }
            }
        }
    }

    override fun areContentsTheSame(oldItem: ChatItem,
                   newItem: ChatItem): Boolean = oldItem == newItem

    /**
     * Each differing field sets the bit that the partial bind checks; a new last message plus a
     * changed online flag gives 2 or 32 = 34, and 0 means none of the compared fields changed.
     */
    override fun getChangePayload(oldItem: ChatItem,
                   newItem: ChatItem): Int {
        var payload = 0

        if (oldItem.user.firstName != newItem.user.firstName ||
                oldItem.user.lastName != newItem.user.lastName) {
            payload = payload or 1 //1
        }
        if (oldItem.lastMessage != newItem.lastMessage) {
            payload = payload or 2 //10
        }
        if (oldItem.user.photo != newItem.user.photo) {
            payload = payload or 4 //100
        }
        if (oldItem.lastUpdateTime.time != newItem.lastUpdateTime.time) {
            payload = payload or 8 //1000
        }
        if (oldItem.unread != newItem.unread ||
            oldItem.pending != newItem.pending) {
            payload = payload or 16 //10 000
        }
        if (oldItem.user.online != newItem.user.online) {
            payload = payload or 32 //100 000
        }

        return payload
    }
}
