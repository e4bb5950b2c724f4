/*
 * Quickstart navigation on top of the base router. openMenu swaps the whole history for the menu,
 * openAuthRoot goes to a regular, default auth root through Flow.set, and replaceWithAuthRoot
 * swaps only the top frame for that root.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.quckstart.QuickstartActions
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction

internal class QuickstartRouter(context: Context,
                                info: AuthInfo)
    : BaseRegistrationRouter(context, info), QuickstartActions {

    override fun openMenu() = flow.replaceHistory(MenuKey(), Direction.REPLACE)

    override fun openAuthRoot() = flow.set(AuthRootKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))

    override fun replaceWithAuthRoot() =
            flow.replaceTop(AuthRootKey(info.forMode(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)), Direction.REPLACE)
}
