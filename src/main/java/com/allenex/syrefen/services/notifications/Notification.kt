package com.allenex.syrefen.services.notifications

import android.os.Parcel
import android.os.Parcelable

/**
 * What a system notification of the app is about; it travels in the "notification" extra of the
 * intent that opens the main activity.
 */
sealed class Notification : Parcelable {

    /** Asks the attendee to set the time intervals of their meetings. */
    data class MeetingsTimeSettings(val eventId: Long, val profileId: Long, val title: String) : Notification() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(eventId)
            dest.writeLong(profileId)
            dest.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MeetingsTimeSettings> {
                override fun createFromParcel(source: Parcel) =
                    MeetingsTimeSettings(source.readLong(), source.readLong(), source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<MeetingsTimeSettings>(size)
            }
        }
    }
}
