package com.allenex.syrefen.attendees.ui.details.info.adapter

import androidx.annotation.DrawableRes
import com.minyushov.adapter.ModularItem

/** A profile group's header: its [title] after its [icon] (0: none). */
data class GroupHeaderItem(val groupId: Long, val title: String, @DrawableRes val icon: Int) : ModularItem

/** A contact field of the person, the profile value named [key]: its [title] above its [text]. */
sealed class FieldInfoItem : ModularItem {
    abstract val key: String
    abstract val title: String
    abstract val text: CharSequence
    @get:DrawableRes
    open val icon: Int get() = 0
}

/** A field that reaches the person when tapped: the phone or the e-mail. */
data class LinkInfoItem(override val key: String, override val title: String, override val text: String) : FieldInfoItem()

/** The person's page on a social network, [link] without its scheme, after the network's [icon]. */
data class SocialInfoItem(
    override val key: String,
    override val title: String,
    val link: String,
    @DrawableRes override val icon: Int
) : FieldInfoItem() {
    override val text: CharSequence get() = link
}

/** A field that is only read. */
data class TextInfoItem(override val key: String, override val title: String, override val text: CharSequence) : FieldInfoItem()
