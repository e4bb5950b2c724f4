package com.allenex.syrefen.registration.quckstart

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

/**
 * The quickstart screen of an event just joined: sign in (during the first sign-in, in place of
 * this screen) or go into the event's menu; the toolbar's skip item leaves the auth flow.
 */
class QuickstartViewFactory {

    fun createView(context: Context, attendeeId: Long, onboarding: Boolean, badge: NavigationPresenter,
                   toolbar: ToolbarPresenter, router: QuickstartActions, registrationRouter: AuthRouter): View =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                View.inflate(context, R.layout.quickstart_view, this)
                findViewById<AuthToolbarView>(R.id.quickstartToolbar).apply {
                    setPresenter(toolbar)
                    setNavigationPresenter(badge)
                    setOnMenuItemClickListener { AuthRouterAdapter.skip(registrationRouter::close); true }
                }
                findViewById<View>(R.id.quickstartSignInButton).setOnClickListener {
                    if (onboarding) router.replaceWithAuthRoot() else router.openAuthRoot()
                }
                findViewById<View>(R.id.quickstartOpenMenuButton).setOnClickListener { AuthRouterAdapter.skip(router::openMenu) }
            }
}
