package com.allenex.syrefen.ui.registration

import android.content.Context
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
import kotlinx.android.parcel.Parcelize
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Only info is parcelled, and the injected members are looked up again after restore.
 */
@TopLevelScreen
@Parcelize
class AuthSelectMethodKey(private val info: AuthInfo) : flow.a(), ScreenKey, Parcelable, KoinComponent {

    private val viewFactory by inject<SelectMethodViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()
    private val badges by inject<BadgeProvider>()

    /**
     * Two routers are passed, and both are built from the same context and info: this screen's
     * navigator and a CommonRegistrationRouter.
     */
    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    info,
                    toolbarFactory.create(context, info),
                    BadgeWidget(context, badgeVisibility(badges)),
                    SelectMethodNavigator(context, info),
                    CommonRegistrationRouter(context, info)
            )

    private class SelectMethodNavigator(context: Context, info: AuthInfo) : BaseRegistrationRouter(context, info),
            SelectMethodCallbacks {

        // This is the only target here passed with Direction.REPLACE. The other targets are given
        // no direction.
        override fun onContinueToMenu() {
            navigation.a(MenuKey(), Direction.REPLACE)
        }

        // The typed name and the search results go unchanged into the next key.
        override fun onAttendeesFound(name: String, items: List<ProfileSearchItem>) {
            navigation.a(AuthAttendeesKey(info.identity(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name, items))
        }

        override fun onNameEntered(name: String) {
            navigation.a(AuthEnterNameKey(info.identity(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name))
        }
    }
}
