/*
 * Defines the registration screen where a method is chosen, as a top-level, parcelable Flow key.
 * createView gives the injected view factory the info, a toolbar, a badge widget and two routers.
 * One is a navigator for this screen's own outcomes, and the other is a CommonRegistrationRouter
 * built from the same context and info. The navigator either leaves registration for the menu or
 * moves to attendee selection or name entry. Only the AuthInfo is kept in the Parcel.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.selectmethod.SelectMethodCallbacks
import com.allenex.syrefen.registration.selectmethod.SelectMethodViewFactory
import com.allenex.syrefen.services.badge.BadgeProvider
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import com.allenex.syrefen.ui.keys.TopLevelScreen
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import org.koin.core.KoinComponent
import org.koin.core.inject

@TopLevelScreen
class AuthSelectMethodKey(private val info: AuthInfo) : flow.ClassKey(), ScreenKey, Parcelable, KoinComponent {

    private val viewFactory by inject<SelectMethodViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()
    private val badges by inject<BadgeProvider>()

    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    info,
                    toolbarFactory.createToolbar(context, info),
                    BadgeWidget(context, badgeVisibility(badges)),
                    SelectMethodNavigator(context, info),
                    CommonRegistrationRouter(context, info)
            )

    private class SelectMethodNavigator(context: Context, info: AuthInfo) : BaseRegistrationRouter(context, info),
            SelectMethodCallbacks {

        // replaceHistory with Direction.REPLACE swaps the whole history for MenuKey, so going back
        // does not return into registration.
        override fun onContinueToMenu() {
            flow.replaceHistory(MenuKey(), Direction.REPLACE)
        }

        // Search results go with the entered name to the attendees screen. As in onNameEntered,
        // the next screen gets info in regular mode and the default context.
        override fun onAttendeesFound(name: String, items: List<ProfileSearchItem>) {
            flow.set(AuthAttendeesKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name, items))
        }

        override fun onNameEntered(name: String) {
            flow.set(AuthEnterNameKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(info, flags)

    companion object CREATOR : Parcelable.Creator<AuthSelectMethodKey> {
        // Reads back the single AuthInfo written by writeToParcel. The !! throws on null.
        override fun createFromParcel(source: Parcel) = AuthSelectMethodKey(source.readParcelable(AuthInfo::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<AuthSelectMethodKey>(size)
    }
}
