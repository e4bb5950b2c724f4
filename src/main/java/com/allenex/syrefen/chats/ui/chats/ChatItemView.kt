/*
 * A chat list row that inflates its own layout and has one setter per shown field, each writing
 * straight into a child view. The name is shown as a SpannableString whose trailing part gets the
 * theme's secondary list-item text appearance.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import g.content.attr.ContextAttrs

class ChatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in textual order, so this block must stay
     * above the findViewById fields below; otherwise they would search a layout that has not been
     * inflated yet.
     */
    init {
        inflate(context, R.layout.chats_item_view, this)
        setBackgroundResource(ContextAttrs.resolveAttrResourceId(context, R.attr.selectableItemBackground))
    }

    private val avatar = findViewById<ImageView>(R.id.chat_avatar)
    private val name = findViewById<TextView>(R.id.chat_name)
    private val message = findViewById<TextView>(R.id.chat_message)
    private val date = findViewById<TextView>(R.id.chat_date)
    private val onlineIndicator = findViewById<View>(R.id.chat_online_indicator)
    private val unreadIndicator = findViewById<View>(R.id.chat_unread)

    /**
     * One span instance is created per view and reused on every setName call.
     */
    private val appearance =
        TextAppearanceSpan(context, ContextAttrs.resolveAttrResourceId(context, R.attr.textAppearanceListItemSecondary))

    fun setName(name: String?, filter: String?) {
        this.name.text = highlightName(appearance, name, filter)
    }

    fun setDate(date: CharSequence) {
        this.date.text = date
    }

    fun setMessage(message: String?) {
        this.message.text = message
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so toggling it does not change the
     * row's layout.
     */
    fun setOnline(online: Boolean) {
        onlineIndicator.visibility = if (online) View.VISIBLE else View.INVISIBLE
    }

    fun setPhoto(photo: String?) {
        avatar.setImageUrl(photo, R.drawable.icon_attendee_56)
    }

    fun setUnread(value: Boolean) {
        unreadIndicator.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Styles only the lastName part. The span starts where lastName first occurs in the full name
     * and runs to its end, or it covers the whole name when lastName is null or empty. For
     * example, a full name "Ann Lee" with lastName "Lee" gets the span over 4..7.
     */
    private fun highlightName(span: Any, firstName: String?, lastName: String?): CharSequence {
        val fullName = AttendeeNames.fullName(firstName, lastName)
        val spanned = SpannableString.valueOf(fullName)

        if (lastName.isNullOrEmpty()) {
            spanned.setSpan(span, 0, fullName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            spanned.setSpan(
                span,
                fullName.indexOf(lastName),
                fullName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spanned
    }
}
