/*
 * Defines a key for a meeting's details screen, whose view comes from a MeetingDetailsViewFactory
 * fetched from Koin each time a view is made. It declares the same MeetingDetailsScreen relation
 * as the date key, so its details, date and place screens share one form, and a null meetingId
 * names it "eventId:0".
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.MeetingDetailsViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import flow.FlowModelUser
import org.koin.core.KoinComponent
import org.koin.core.get

/** Screen key for a meeting with an attendee; meetingId is null for a new invitation. */
data class MeetingDetailsKey(val eventId: Long, val attendeeId: Long, val meetingId: Long?, val action: MeetingAction) :
    ScreenKey, Parcelable, KoinComponent, FlowModelUser {

    override fun getRelations() = MeetingDetailsScreen.relations(eventId, meetingId)

    override fun createView(context: Context): View =
        get<MeetingDetailsViewFactory>().create(context, eventId, attendeeId, meetingId, action)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(attendeeId)
        // writeValue keeps the null of a new invitation, which writeLong cannot hold;
        // createFromParcel reads it back with readValue and casts it to Long?.
        dest.writeValue(meetingId)
        // The action is read back with valueOf, so renaming a MeetingAction constant breaks
        // reading already saved keys.
        dest.writeString(action.name)
    }

    companion object CREATOR : Parcelable.Creator<MeetingDetailsKey> {
        override fun createFromParcel(source: Parcel) = MeetingDetailsKey(source.readLong(), source.readLong(),
            source.readValue(Long::class.java.classLoader) as Long?, MeetingAction.valueOf(source.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<MeetingDetailsKey>(size)
    }
}
