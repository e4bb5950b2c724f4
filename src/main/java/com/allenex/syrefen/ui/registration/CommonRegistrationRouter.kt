/*
 * Sends the user forward out of registration: every call throws away the current history and
 * rebuilds it from info.forwardKey(), then may stack one more screen on top. close stops at the
 * forward keys, while the other two push personal info or welcome, so going back from those lands
 * on the forward keys.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import flow.Direction
import flow.Flow
import flow.History

internal class CommonRegistrationRouter(private val context: Context,
                                        private val info: AuthInfo)
    : AuthRouter {

    /**
     * skippable only travels into the onboarding PersonalInfoKey; this router does nothing else
     * with it.
     */
    override fun openPersonalInfo(skippable: Boolean) =
            Flow.get(context).setHistory(History.emptyBuilder().pushAll(info.forwardKey()).build()
                    .buildUpon()
                    .push(PersonalInfoKey(PersonalInfo.Mode.ONBOARDING, skippable))
                    .build(), Direction.FORWARD)

    override fun openWelcome() = Flow.get(context).setHistory(History.emptyBuilder().pushAll(info.forwardKey()).build()
            .buildUpon()
            .push(WelcomeKey())
            .build(), Direction.FORWARD)

    override fun close() = Flow.get(context).setHistory(History.emptyBuilder().pushAll(info.forwardKey()).build(), Direction.FORWARD)
}
