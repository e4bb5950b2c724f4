package com.allenex.syrefen.ui.registration.navigation

import android.content.Context
import android.os.Parcelable
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthHost
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.ui.registration.AuthRootKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The host of a sign-in that a screen asks for ([source]): the auth root opens on top of it, and
 * leaving or finishing the flow comes back to the history as it was.
 */
open class RegistrationContext(context: Context, private val source: AuthSource) : AuthHost {

    protected val flow: Flow = Flow.get(context)

    override fun openAuth(): Completable = Completable.fromAction {
        val history = flow.getHistory().framesFromBottom<Parcelable>().toList()
        flow.set(AuthRootKey(AuthInfo(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT, source, history, history)))
    }.subscribeOn(AndroidSchedulers.mainThread())
}

/** The meetings' name for the same host. */
typealias AuthRegistrationKey = RegistrationContext
