/*
 * Defines the top-level entry screen of registration as a parcelable key. createView builds the
 * view from injected factories, adding a badge widget and a toolbar. It also passes a navigator
 * whose callbacks move on to method selection or PIN entry. Only the AuthInfo is saved in the
 * Parcel.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthToolbarFactory
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.root.RootCallbacks
import com.allenex.syrefen.registration.root.RootViewFactory
import com.allenex.syrefen.services.badge.BadgeProvider
import com.allenex.syrefen.services.badge.badgeVisibility
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.ui.common.widget.BadgeWidget
import com.allenex.syrefen.ui.keys.TopLevelScreen
import org.koin.core.KoinComponent
import org.koin.core.inject

@TopLevelScreen
class AuthRootKey(private val info: AuthInfo) : ScreenKey, Parcelable, KoinComponent {

    private val viewFactory by inject<RootViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()
    private val badges by inject<BadgeProvider>()

    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    BadgeWidget(context, badgeVisibility(badges)),
                    toolbarFactory.createToolbar(context, info),
                    RootNavigator(context, info)
            )

    /**
     * Both callbacks move on with info switched to regular mode and the default context, whatever
     * mode this screen was opened with.
     */
    private class RootNavigator(context: Context, info: AuthInfo) : BaseRegistrationRouter(context, info),
            RootCallbacks {

        override fun onSelectMethod() {
            flow.set(AuthSelectMethodKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        override fun onEnterPin() {
            flow.set(AuthEnterPinKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }
    }

    override fun describeContents() = 0

    /**
     * Only info is written, so createFromParcel reads exactly one Parcelable back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(info, flags)

    companion object CREATOR : Parcelable.Creator<AuthRootKey> {
        // The !! throws if the parcel holds null instead of an AuthInfo.
        override fun createFromParcel(source: Parcel) = AuthRootKey(source.readParcelable(AuthInfo::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<AuthRootKey>(size)
    }
}
