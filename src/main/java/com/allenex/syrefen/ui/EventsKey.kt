/*
 * Navigation key for the event list screen. It has no fields, and since no equals is defined here,
 * equality comes from flow.ClassKey.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.multievent.ui.list.Events
import com.allenex.syrefen.services.navigation.ScreenKey
import org.koin.core.KoinComponent
import org.koin.core.inject

class EventsKey : flow.ClassKey(), ScreenKey, Parcelable, KoinComponent {
    private val viewFactory: Events.ViewFactory by inject()

    /**
     * The list view gets an EventListNavigator built on the same context.
     */
    override fun createView(context: Context) =
        viewFactory.create(
            context,
            EventListNavigator(context)
        )

    override fun describeContents() = 0

    override fun isKeepAlive() = true

    override fun writeToParcel(p: Parcel, flags: Int) {
        // Writes a marker of 1 so the creator rebuilds a new EventsKey; a 0 read back would give
        // null instead.
        p.writeInt(1)
    }

    class EventsKeyCreator : Parcelable.Creator<EventsKey?> {
        override fun createFromParcel(source: Parcel) = if (source.readInt() == 0) null else EventsKey()

        override fun newArray(size: Int) = arrayOfNulls<EventsKey>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventsKey?> = EventsKeyCreator()
    }
}
