package com.allenex.syrefen.ui.registration

import android.content.Context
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
import kotlinx.android.parcel.Parcelize
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Only the constructor property info is parcelled. The injected factories and badges are looked up
 * again after restore.
 */
@TopLevelScreen
@Parcelize
class AuthRootKey(private val info: AuthInfo) : ScreenKey, Parcelable, KoinComponent {

    private val viewFactory by inject<RootViewFactory>()
    private val toolbarFactory by inject<AuthToolbarFactory>()
    private val badges by inject<BadgeProvider>()

    /**
     * A new BadgeWidget and navigator are built on every createView call, so none are shared
     * between view instances.
     */
    override fun createView(context: Context) =
            viewFactory.create(
                    context,
                    BadgeWidget(context, badgeVisibility(badges)),
                    toolbarFactory.create(context, info),
                    RootNavigator(context, info)
            )

    /**
     * Both targets get an identity built from info with REGULAR mode and DEFAULT context.
     */
    private class RootNavigator(context: Context, info: AuthInfo) : BaseRegistrationRouter(context, info),
            RootCallbacks {

        override fun onSelectMethod() {
            navigation.a(AuthSelectMethodKey(info.identity(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }

        override fun onEnterPin() {
            navigation.a(AuthEnterPinKey(info.identity(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
        }
    }
}
