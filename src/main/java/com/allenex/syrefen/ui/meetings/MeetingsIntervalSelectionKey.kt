/*
 * Identifies the interval screen by meeting, event and day bounds, builds its view with a
 * navigator on the same context, and writes itself to a Parcel so a saved history can be restored.
 * All four values are written as longs and read back in the same order, the dates as millisecond
 * timestamps.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.interval.IntervalView
import com.allenex.syrefen.services.navigation.ScreenKey
import java.util.Date

/** Screen key for a new free interval within [start]..[end] (a day of the event). */
data class MeetingsIntervalSelectionKey(val meetingId: Long, val eventId: Long, val start: Date, val end: Date) :
    ScreenKey, Parcelable {

    /**
     * meetingId does not reach the view; it only takes part in equality and in parceling.
     */
    override fun createView(context: Context): View = IntervalView(context, eventId, start, end, IntervalScreenNavigator(context))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(meetingId)
        dest.writeLong(eventId)
        dest.writeLong(start.time)
        dest.writeLong(end.time)
    }

    companion object CREATOR : Parcelable.Creator<MeetingsIntervalSelectionKey> {
        override fun createFromParcel(source: Parcel) =
            MeetingsIntervalSelectionKey(source.readLong(), source.readLong(), Date(source.readLong()), Date(source.readLong()))

        override fun newArray(size: Int) = arrayOfNulls<MeetingsIntervalSelectionKey>(size)
    }
}
