/*
 * Moves on from the splash screen by editing Flow's history, so the splash does not stay on top.
 */
package com.allenex.syrefen.ui.splash

import android.content.Context
import com.allenex.syrefen.ui.EventsKey
import com.allenex.syrefen.ui.PrivacyPolicyKey
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction
import flow.Flow
import flow.History

class SplashFlowRouter(private val context: Context) : SplashRouter {

  override fun openMenu() {
    val flow = Flow.get(context)
    val oldHistory: History = flow.history

    // With another screen under the splash, popping the splash returns to that screen, e.g.
    // [Events, Splash] becomes [Events]. MenuKey is used only when the splash is alone.
    if (oldHistory.size() > 1) {
      val builder = oldHistory.buildUpon()
      builder.pop(1)
      flow.setHistory(builder.build(), Direction.REPLACE)
    } else {
      flow.replaceHistory(MenuKey(), Direction.FORWARD)
    }
  }

  override fun openEvents() {
    val flow = Flow.get(context)
    val oldHistory: History = flow.history

    // Same rule as openMenu, but a lone splash gives way to EventsKey.
    if (oldHistory.size() > 1) {
      val builder = oldHistory.buildUpon()
      builder.pop(1)
      flow.setHistory(builder.build(), Direction.REPLACE)
    } else {
      flow.replaceHistory(EventsKey(), Direction.FORWARD)
    }
  }

  /**
   * Ignores history size and always replaces toward PrivacyPolicyKey.
   */
  override fun openPrivacyPolicy() = Flow.get(context).replaceHistory(PrivacyPolicyKey(), Direction.FORWARD)
}
