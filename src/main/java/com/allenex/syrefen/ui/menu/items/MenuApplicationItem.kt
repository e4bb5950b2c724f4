package com.allenex.syrefen.ui.menu.items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An item of the app rather than of a component: the attendee's info ([Type.PROFILE]) or leaving
 * the event ([Type.EXIT]). [title] comes from the event's strings; [titleRes] is shown when it is null.
 */
data class MenuApplicationItem(
    val type: Type,
    val title: String?,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int
) : MenuEntry {

    enum class Type { PROFILE, EXIT }

    override val id: String
        get() = type.name
}
