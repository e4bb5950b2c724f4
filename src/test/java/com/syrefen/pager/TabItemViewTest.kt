package com.syrefen.pager

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabItemViewTest {

    @Test
    fun aShownBadgeStaysVisibleWithItsValue() {
        val tab = TabItemView(RuntimeEnvironment.getApplication())
        val badge = tab.findViewById<TextView>(R.id.badge)
        tab.setTitle("Speakers")
        tab.badgeValue = "3"

        tab.showBadge()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("Speakers", tab.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals(1f, badge.alpha)
        assertEquals("3", badge.text.toString())

        tab.hideBadge()
        assertEquals(View.GONE, badge.visibility)
    }
}
