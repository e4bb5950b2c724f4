package com.allenex.syrefen.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.webkit.WebView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.NavigationHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebKeyTest {

    @Test
    fun opensThePageGoesBackInItsHistoryAndClosesPastTheView() {
        val closes = mutableListOf<Boolean>()
        val navigation = object : NavigationHelpers.BackHandler {
            override fun onBackPressed(checkViews: Boolean) { closes += checkViews }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = object : ContextWrapper(ContextThemeWrapper(activity,
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)) {
            override fun getSystemService(name: String): Any? =
                    if (name == "syrefen.navigation-service") navigation else super.getSystemService(name)
        }
        val page = "data:text/html,<a href='second.html'>next</a>"

        val view = WebKey(WebPageParams(page, "Venue")).createView(context)
        val web = view.findViewById<WebView>(R.id.web_view)
        val toolbar = view.findViewById<Toolbar>(R.id.web_toolbar)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("Venue", toolbar.title)
        assertFalse((view as BackPressHandler).onBackPressed())

        // the link is followed inside the page
        shadowOf(web).run { pushEntryToHistory(page); pushEntryToHistory("https://example.org/second.html") }
        assertTrue(view.onBackPressed())
        assertEquals(1, shadowOf(web).goBackInvocations)

        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertEquals(listOf(false), closes)
    }
}
