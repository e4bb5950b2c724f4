/*
 * Defines the navigation key for an event's tag filter screen. Its canSkip flag is only passed to
 * the view factory, so its effect is decided there. When the screen closes, the history is rebuilt
 * as the menu followed by the schedule key with the same eventId and componentId. This reverses
 * what the schedule screen's filter action set up. All three fields take part in equality, hashing
 * and the parcel.
 */
package com.allenex.syrefen.ui.sessions

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.schedule.ui.filters.TagsRouter
import com.allenex.syrefen.schedule.ui.filters.TagsViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import flow.Flow
import flow.History
import org.koin.core.KoinComponent
import org.koin.core.inject

class ScheduleTagsKey(
    private val eventId: Long,
    private val componentId: String,
    private val canSkip: Boolean
) : ScreenKey, Parcelable, KoinComponent {

    private val viewFactory by inject<TagsViewFactory>()

    override fun createView(context: Context): View =
        viewFactory.createView(context, eventId, canSkip, TagsNavigator(context, eventId, componentId))

    override fun describeContents() = 0

    override fun equals(other: Any?) = this === other ||
            other is ScheduleTagsKey &&
            eventId == other.eventId &&
            componentId == other.componentId &&
            canSkip == other.canSkip

    /**
     * For eventId 1 and canSkip true this gives (31 + componentId.hashCode()) * 31 + 1.
     */
    override fun hashCode() = (eventId.hashCode() * 31 + componentId.hashCode()) * 31 + (if (canSkip) 1 else 0)

    override fun toString() = "ScheduleTagsKey(eventId=$eventId, componentId=$componentId, canSkip=$canSkip)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(eventId)
            writeString(componentId)
            // The Boolean is stored as an int, 1 or 0, and the reader treats any nonzero value as
            // true.
            writeInt(if (canSkip) 1 else 0)
        }
    }

    companion object {

        @JvmField val CREATOR = object: Parcelable.Creator<ScheduleTagsKey> {

            // Reads the fields in the same order they were written: long, string, int.
            override fun createFromParcel(source: Parcel) =
                ScheduleTagsKey(source.readLong(), source.readString()!!, source.readInt() != 0)

            override fun newArray(size: Int): Array<ScheduleTagsKey?> = kotlin.arrayOfNulls(size)
        }
    }

    /**
     * It takes no canSkip because close always rebuilds a ScheduleKey, which has no such field.
     */
    private class TagsNavigator(
        private val context: Context,
        private val eventId: Long,
        private val componentId: String
    ) : TagsRouter {

        override fun close() {
            // Replaces the back stack with the menu followed by the schedule
            Flow.get(context)
                .setHistory(
                    History.emptyBuilder()
                        .push(MenuKey())
                        .push(ScheduleKey(eventId, componentId))
                        .build(),
                    Direction.REPLACE
                )
        }
    }
}
