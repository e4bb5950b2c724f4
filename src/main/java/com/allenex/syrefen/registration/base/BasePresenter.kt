package com.allenex.syrefen.registration.base

/** What every registration screen's presenter answers. */
interface BasePresenter {

    /** True when the presenter handled back itself. */
    fun onBackPressed(): Boolean

    fun onSkipClick()

    fun onSignUpPendingConfirmed()
}
