/*
 * Routes the event details screen's navigation requests into Flow history changes. Web pages are
 * pushed onto the current history. Welcome and onboarding replace the whole history with the menu
 * plus the target screen, so going back from them lands on the menu.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.multievent.ui.details.EventDetailsRouter
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import com.allenex.syrefen.ui.registration.WelcomeKey
import flow.Direction
import flow.Flow
import flow.History

/**
 * A navigator for the event details screen.
 *
 * @param context A context to navigate from.
 */
class EventDetailsNavigator(private val context: Context) : EventDetailsRouter {
    override fun openWebPage(url: String, title: String) =
            Flow.get(context).set(WebKey(params = WebPageParams(url, title)))

    override fun openWelcome() {
        History.emptyBuilder().run {
            push(MenuKey())
            push(WelcomeKey())
            Flow.get(context).setHistory(build(), Direction.REPLACE)
        }
    }

    override fun openOnboarding() {
        History.emptyBuilder().run {
            push(MenuKey())
            push(PersonalInfoKey(PersonalInfo.Mode.ONBOARDING, true))
            Flow.get(context).setHistory(build(), Direction.REPLACE)
        }
    }

    // Goes one screen back, or replaces the only screen with the event list.
    override fun onBack(): Boolean {
        // Always returns true, so the back press is reported as handled. For example, history
        // [Events, Details] becomes [Events], and a lone [Details] becomes [Events].
        return Flow.get(context).let { flow ->
            with(flow.history) {
                if (size() > 1) {
                    flow.setHistory(buildUpon().apply { pop(1) }.build(), Direction.BACKWARD)
                } else {
                    flow.setHistory(buildUpon().apply { clear(); push(EventsKey()) }.build(), Direction.BACKWARD)
                }
            }
            true
        }
    }

    /**
     * Makes the menu the new history and animates it as forward navigation.
     */
    override fun openMenu() =
            Flow.get(context).replaceHistory(MenuKey(), Direction.FORWARD)
}
