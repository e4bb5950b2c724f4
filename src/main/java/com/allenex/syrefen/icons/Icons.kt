package com.allenex.syrefen.icons

import androidx.annotation.DrawableRes
import com.allenex.forumrg.mvproduction.R

/** The drawable of an icon named in the event's settings (a profile group's icon); 0 for none or an unknown name. */
@DrawableRes
fun String?.toIcon(): Int = when (this) {
    "contacts" -> R.drawable.icon_contacts_24
    "info" -> R.drawable.icon_about_24
    "social" -> R.drawable.icon_social_24
    else -> 0
}
