/*
 * Screen key for the quickstart screen, parcelable so Flow can keep it in saved history.
 * createView asks the injected factory for the view and gives it a badge widget, an auth toolbar
 * and two routers built from the same context and AuthInfo: QuickstartRouter for quickstart
 * actions and CommonRegistrationRouter for leaving registration.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.quckstart.QuickstartViewFactory
import com.allenex.syrefen.services.badge.BadgeProvider
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import org.koin.core.KoinComponent
import org.koin.core.inject

internal data class QuickstartKey(val attendeeId: Long, val info: AuthInfo) : ScreenKey, Parcelable, KoinComponent {
    /**
     * These Koin injections are lazy and declared in the body, so they are outside the data class
     * equality and are never written to the parcel.
     */
    private val viewFactory: QuickstartViewFactory by inject()
    private val toolbarFactory: AuthToolbarFactory by inject()
    private val badges: BadgeProvider by inject()

    override fun createView(context: Context): View =
            viewFactory.createView(
                    context = context,
                    attendeeId = attendeeId,
                    onboarding = info.isOnboarding,
                    badge = BadgeWidget(context, badgeVisibility(badges)),
                    toolbar = toolbarFactory.createToolbar(context, info),
                    router = QuickstartRouter(context, info),
                    registrationRouter = CommonRegistrationRouter(context, info))

    companion object CREATOR : Parcelable.Creator<QuickstartKey> {

        override fun createFromParcel(parcel: Parcel): QuickstartKey =
                QuickstartKey(parcel.readLong(), parcel.readParcelable<AuthInfo>(QuickstartKey::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<QuickstartKey?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(attendeeId)
        parcel.writeParcelable(info, flags)
    }
}
