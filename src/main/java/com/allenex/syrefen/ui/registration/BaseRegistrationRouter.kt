/*
 * Base for registration routers: the Flow navigator is fetched from the context once at
 * construction and shared with subclasses together with the AuthInfo, which decides where goBack
 * leads.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.registration.base.BaseRouter
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.ui.EventsKey
import flow.Direction
import flow.Flow
import flow.History

internal abstract class BaseRegistrationRouter protected constructor(context: Context,
                                                                     protected val info: AuthInfo)
    : BaseRouter {

    protected val flow: Flow = Flow.get(context)

    override fun openEvents() = flow.replaceHistory(EventsKey(), Direction.REPLACE)

    // Goes to the first auth root screen found in the history.
    override fun backToAuthRoot() {
        // framesFromTop walks from the newest frame down, and the return leaves the whole method,
        // so the topmost AuthRootKey wins; if the history holds none, the call does nothing.
        flow.history.framesFromTop<Any>().forEach { history ->
            if (history is AuthRootKey) {
                flow.set(history)
                return
            }
        }
    }

    override fun goBack() = flow.setHistory(History.emptyBuilder().pushAll(info.backKey()).build(), Direction.BACKWARD)
}
