/*
 * Defines a key whose date view edits the form Bundle that MeetingDetailsScreen keeps per event
 * and meeting, reached by the same name as the relation it declares. It parcels the two ids and
 * reads them back in that same order. As a data class, keys with equal ids are equal.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.date.DateSelectionView
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.FlowModelUser

/** Screen key for choosing a meeting's time among the profile's free times (meeting 0: a new invitation). */
data class MeetingDateSelectionKey(val eventId: Long, val meetingId: Long) : ScreenKey, Parcelable, FlowModelUser {

    override fun createView(context: Context): View = DateSelectionView(context, eventId,
        MeetingDetailsScreen.form(context, eventId, meetingId), IntervalScreenNavigator(context))

    /**
     * The scope name for event 3 and meeting 0 is "3:0", the same as a details key with a null
     * meeting.
     */
    override fun getRelations() = MeetingDetailsScreen.relations(eventId, meetingId)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(meetingId)
    }

    companion object CREATOR : Parcelable.Creator<MeetingDateSelectionKey> {
        override fun createFromParcel(source: Parcel) = MeetingDateSelectionKey(source.readLong(), source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<MeetingDateSelectionKey>(size)
    }
}
