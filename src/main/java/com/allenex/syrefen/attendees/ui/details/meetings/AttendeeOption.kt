/*
 * Menu options for an attendee meeting row, each giving a string resource as its title. The id is
 * the ordinal, so reordering the constants changes the ids.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import androidx.annotation.StringRes
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.ui.common.options.MenuOption

enum class AttendeeOption(@StringRes private val title: Int) : MenuOption {
    CHAT_MESSAGE(R.string.meetings_chat_with_attendee),
    CANCEL_MEETING(R.string.meetings_cancel);

    private val id = ordinal

    override fun getId(): Int = id

    override fun getTitle(): Int = title
}
