/*
 * Builds the quickstart view through the QuickstartViewFactory held by the running Koin context,
 * clicks one of its buttons and checks which router callbacks fire. Each click makes a fresh view.
 * All three clicks append to the same calls list, so the one assertion checks both the callback
 * each click chose and the order they came in.
 */
package com.allenex.syrefen.registration.quckstart

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.View
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The quickstart screen of a joined event, as the app's factory builds it. */
@RunWith(RobolectricTestRunner::class)
class QuickstartViewTest : KoinComponent {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Shared by the fakes below. Any callback that was not expected changes the list and fails the
     * equality check.
     */
    private val calls = mutableListOf<String>()

    private val router = object : QuickstartActions {
        override fun openMenu() { calls += "menu" }
        override fun openAuthRoot() { calls += "auth root" }
        override fun replaceWithAuthRoot() { calls += "auth root in place" }
    }
    /**
     * Only close is recorded here, and none of the three clicks should reach it.
     */
    private val registration = object : AuthRouter {
        override fun openPersonalInfo(skippable: Boolean) = Unit
        override fun openWelcome() = Unit
        override fun close() { calls += "close" }
    }
    private val badge = object : NavigationPresenter {
        override fun bind() = Unit
        override fun unbind() = Unit
        override fun setIcon(icon: Drawable?) = Unit
    }

    /**
     * The onboarding flag goes both to the factory and to the ToolbarPresenter. performClick runs
     * the button's listener on the spot, so the router call is recorded before click returns.
     */
    private fun click(onboarding: Boolean, id: Int) = get<QuickstartViewFactory>()
            .createView(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar), -1, onboarding, badge, ToolbarPresenter(onboarding) {}, router, registration)
            .findViewById<View>(id).performClick()

    @Test
    fun theFirstSignInReplacesTheScreenALaterOneReturnsToItAndTheMenuOpens() {
        // With onboarding on, sign-in replaces the screen ("auth root in place"). With it off, the
        // next click opens the auth root instead ("auth root").
        click(true, R.id.quickstartSignInButton)
        click(false, R.id.quickstartSignInButton)
        click(true, R.id.quickstartOpenMenuButton)
        assertEquals(listOf("auth root in place", "auth root", "menu"), calls)
    }
}
