package com.allenex.syrefen.ui.registration.navigation

import android.content.Context
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthHost
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.ui.EventsKey
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import flow.Direction
import flow.Flow
import flow.History
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The host of the sign-in that the open event asks for at the start: the auth root replaces the
 * history above the event list; leaving it goes back to the list, finishing it goes on to the menu.
 */
class RegistrationKey(context: Context) : AuthHost {

    private val flow = Flow.get(context)

    override fun openAuth(): Completable = Completable.fromAction {
        val info = AuthInfo(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.EVENT_OPEN,
                listOf(EventsKey()), listOf(MenuKey()))
        flow.setHistory(History.emptyBuilder().push(EventsKey()).push(AuthRootKey(info)).build(), Direction.REPLACE)
    }.subscribeOn(AndroidSchedulers.mainThread())
}
