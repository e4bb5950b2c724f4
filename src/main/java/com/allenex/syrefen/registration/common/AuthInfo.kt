package com.allenex.syrefen.registration.common

import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource

/**
 * The context of one auth flow: how it shows, where it started, and the histories it returns to
 * when it is left ([back], bottom first) or finished ([forward]).
 */
class AuthInfo(
        val mode: AuthUi.Mode,
        val context: AuthUi.Context,
        val source: AuthSource,
        private val back: List<Parcelable>,
        private val forward: List<Parcelable>
) : Parcelable {

    val isOnboarding get() = mode == AuthUi.Mode.INITIAL

    fun backKey(): List<Parcelable> = back

    fun forwardKey(): List<Parcelable> = forward

    /** The same flow shown in another mode and context. */
    fun forMode(mode: AuthUi.Mode, context: AuthUi.Context) = AuthInfo(mode, context, source, back, forward)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode.name)
        dest.writeString(context.name)
        dest.writeString(source.name)
        dest.writeList(back)
        dest.writeList(forward)
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel) = AuthInfo(
                AuthUi.Mode.valueOf(parcel.readString()!!),
                AuthUi.Context.valueOf(parcel.readString()!!),
                AuthSource.valueOf(parcel.readString()!!),
                readKeys(parcel),
                readKeys(parcel))

        private fun readKeys(parcel: Parcel) = ArrayList<Parcelable>().apply {
            parcel.readList(this as MutableList<Any?>, AuthInfo::class.java.classLoader)
        }

        override fun newArray(size: Int) = arrayOfNulls<AuthInfo>(size)
    }
}
