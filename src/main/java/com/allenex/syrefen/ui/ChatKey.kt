/*
 * Navigation key that builds the chat screen for one event and chat, and survives process death by
 * writing its fields to a Parcel. createView pulls the view factory and the auth navigator factory
 * from Koin, then passes a ChatContext plus an auth navigator tagged with AuthSource.CHAT.
 * Equality and hashing use eventId and chatId only, so two keys that differ just in attendeeName
 * count as the same screen.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.chats.ui.chat.Chat
import com.allenex.syrefen.chats.ui.chat.ChatContext
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.ViewKey
import com.allenex.syrefen.ui.registration.navigation.RegistrationContext
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChatKey(
    private val eventId: Long,
    chatId: Long,
    private val attendeeName: String
) : ScreenKey, ViewKey, Parcelable, KoinComponent {
    override val chatId: Long

    init {
        this.chatId = chatId
    }

    /**
     * Koin's inject resolves these lazily on first access, so a key rebuilt from a Parcel still
     * finds its factories.
     */
    private val viewFactory: Chat.ViewFactory by inject()
    private val authFactory: AuthNavigatorFactory by inject()

    override fun createView(context: Context) =
        viewFactory.create(
            context,
            ChatContext(eventId, chatId, attendeeName),
            authFactory.create(
                RegistrationContext(
                    context,
                    AuthSource.CHAT
                )
            )
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if ((other == null) || (other.javaClass != ChatKey::class.java)) {
            return false
        }

        if (eventId != (other as ChatKey).eventId) {
            return false
        }
        return chatId == other.chatId
    }

    /**
     * For eventId 1 and chatId 2 this gives 31 * 1 + 2 = 33.
     */
    override fun hashCode() = 31 * eventId.hashCode() + chatId.hashCode()

    override fun isKeepAlive() = true

    override fun describeContents() = 0

    /**
     * The field order here must match the reads in ChatKeyCreator: long, long, then string.
     */
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(eventId)
        p.writeLong(chatId)
        p.writeString(attendeeName)
    }

    class ChatKeyCreator : Parcelable.Creator<ChatKey> {
        override fun createFromParcel(source: Parcel) =
            ChatKey(source.readLong(), source.readLong(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<ChatKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR = ChatKeyCreator()
    }
}
