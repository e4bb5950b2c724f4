/*
 * The PIN entry screen's presenter: attached to a view, then driven by its clicks.
 */
package com.allenex.syrefen.registration.enterpin

interface PinEntryPresenter {

    fun attachView(view: PinEntryViewContract)

    fun detachView()

    fun onSignupClicked()

    fun onResendClicked()

    fun onBackPressed(): Boolean

    fun onSkipClicked()
}
