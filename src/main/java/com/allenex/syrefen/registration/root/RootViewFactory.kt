/*
 * Builds the first auth screen as an anonymous LinearLayout inflated from auth_root_view. The
 * sign-in button leads to RootCallbacks.onSelectMethod, the PIN button leads to onEnterPin, and
 * the toolbar's menu item leads to the toolbar presenter's skip. The navigation badge presenter is
 * bound to the toolbar only while the view is attached and is unbound on detach, so a reattached
 * view binds it again.
 */
package com.allenex.syrefen.registration.root

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.NavigationPresenter

/** Where the root auth screen leads: finding oneself by name, or entering a PIN that was sent already. */
interface RootCallbacks {
    fun onSelectMethod()

    fun onEnterPin()
}

/** The first auth screen: sign in, or enter a PIN. */
class RootViewFactory {

    fun create(context: Context, badge: NavigationPresenter, toolbar: ToolbarPresenter, callbacks: RootCallbacks): View =
            object : LinearLayout(context) {
                init {
                    orientation = VERTICAL
                    inflate(context, R.layout.auth_root_view, this)
                    findViewById<AuthToolbarView>(R.id.authRootToolbar).apply {
                        setPresenter(toolbar)
                        // Returning true reports the menu click as handled.
                        setOnMenuItemClickListener { toolbar.onSkipClick(); true }
                    }
                    findViewById<View>(R.id.authRootSignIn).setOnClickListener { callbacks.onSelectMethod() }
                    findViewById<View>(R.id.authRootEnterPin).setOnClickListener { callbacks.onEnterPin() }
                }

                override fun onAttachedToWindow() {
                    super.onAttachedToWindow()
                    // This is bound here rather than in init so that each attach pairs with the
                    // unbind in onDetachedFromWindow.
                    findViewById<AuthToolbarView>(R.id.authRootToolbar).setNavigationPresenter(badge)
                }

                override fun onDetachedFromWindow() {
                    // The badge is unbound before the superclass detaches the view.
                    badge.unbind()
                    super.onDetachedFromWindow()
                }
            }
}
