/*
 * Stateless parcelable key for the welcome screen, whose view comes from an injected factory wired
 * to a WelcomeRouter.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.welcome.WelcomeViewFactory
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.keys.ScreenKeyMarker
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Extending ClassKey makes every WelcomeKey equal to every other, since identity comes from the
 * class alone.
 */
@ScreenKeyMarker
internal class WelcomeKey : ClassKey(), ScreenKey, Parcelable, KoinComponent {
    private val viewFactory: WelcomeViewFactory by inject()

    override fun createView(context: Context): View = viewFactory.createView(context, WelcomeRouter(context))

    companion object CREATOR : Parcelable.Creator<WelcomeKey> {
        // A zero marker restores to null, which the nullable return type allows; only the 1 that
        // writeToParcel writes yields a key.
        override fun createFromParcel(parcel: Parcel): WelcomeKey? = if (parcel.readInt() != 0) WelcomeKey() else null

        override fun newArray(size: Int): Array<WelcomeKey?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    // The key has no state; a non-zero marker tells createFromParcel to restore it.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
}
