/*
 * Identifies the place choice screen by event and meeting, builds its view on the meeting details
 * form for the same pair, and parcels its two ids as longs, eventId before meetingId.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.locations.local.LocationsView
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.FlowModelUser

/** Screen key for choosing a meeting's place: one of the event's or the profile's own (meeting 0: a new invitation). */
data class MeetingsLocationsSelectionKey(val eventId: Long, val meetingId: Long) : ScreenKey, Parcelable, FlowModelUser {

    /**
     * The form comes from MeetingDetailsScreen for these ids, so this view works on the same form
     * as the details screen of that event and meeting.
     */
    override fun createView(context: Context): View = LocationsView(context, eventId,
        MeetingDetailsScreen.form(context, eventId, meetingId), LocationsScreenNavigator(context))

    /**
     * Reusing the details screen's relations for the same ids gives both keys the same related
     * scopes.
     */
    override fun getRelations() = MeetingDetailsScreen.relations(eventId, meetingId)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(meetingId)
    }

    companion object CREATOR : Parcelable.Creator<MeetingsLocationsSelectionKey> {
        override fun createFromParcel(source: Parcel) = MeetingsLocationsSelectionKey(source.readLong(), source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<MeetingsLocationsSelectionKey>(size)
    }
}
