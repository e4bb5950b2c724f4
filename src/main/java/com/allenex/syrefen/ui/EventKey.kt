/*
 * Navigation key for one event's details screen, carrying the event id, a background color and a
 * Theme across Parcel round trips. createView resolves the view factory and the auth navigator
 * factory from Koin. It pairs an EventDetailsNavigator with an auth navigator built on a
 * QuickstartFlow for the same event. Unlike ChatKey, all three fields take part in equals and
 * hashCode, so the same event with another color or theme is a different key.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.multievent.ui.details.Event
import com.allenex.syrefen.services.navigation.ScreenKey
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class EventKey(private val eventId: Long, private val backgroundColor: Int, private val theme: Theme):
        ScreenKey, Parcelable, KoinComponent {
    private val viewFactory: Event.ViewFactory by inject()
    private val authFactory: AuthNavigatorFactory by inject()

    /**
     * EventsRepository is fetched from Koin on each call, so once per created view.
     */
    override fun createView(context: Context) =
        viewFactory.create(
            context,
            eventId,
            backgroundColor,
            EventDetailsNavigator(context),
            authFactory.create(
                QuickstartFlow(
                    context,
                    eventId,
                    get<EventsRepository>()
                )
            ),
            theme
        )

    override fun isKeepAlive() = true

    override fun describeContents() = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(eventId)
        p.writeInt(backgroundColor)
        // The theme is stored as its enum name, and the creator turns it back with Theme.valueOf,
        // which throws if the name matches no Theme constant.
        p.writeString(theme.name)
    }

    class EventKeyCreator : Parcelable.Creator<EventKey> {
        override fun createFromParcel(source: Parcel) =
            EventKey(
                source.readLong(),
                source.readInt(),
                Theme.valueOf(source.readString()!!)
            )

        override fun newArray(size: Int) = arrayOfNulls<EventKey>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return if (other !is EventKey) {
            false
        } else eventId == other.eventId && backgroundColor == other.backgroundColor && theme == other.theme
    }

    override fun hashCode(): Int {
        var result = java.lang.Long.valueOf(eventId).hashCode()
        result = 31 * result + backgroundColor
        result = 31 * result + theme.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventKey(eventId=$eventId, backgroundColor=$backgroundColor, theme=$theme)"
    }

    companion object {
        @JvmField
        val CREATOR = EventKeyCreator()
    }
}
