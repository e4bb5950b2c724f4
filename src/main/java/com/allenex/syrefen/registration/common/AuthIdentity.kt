package com.allenex.syrefen.registration.common

import android.os.Parcel
import android.os.Parcelable

/** Whom a PIN is asked for: an attendee found by name, or only the name that was entered. */
class AuthIdentity(val attendeeId: Long?, val firstName: String?, val lastName: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(attendeeId)
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    companion object CREATOR : Parcelable.Creator<AuthIdentity> {
        override fun createFromParcel(parcel: Parcel) =
                AuthIdentity(parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<AuthIdentity>(size)
    }
}
