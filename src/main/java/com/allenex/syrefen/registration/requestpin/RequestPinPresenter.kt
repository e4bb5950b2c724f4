/*
 * Declares the presenter contract for the contact step: view attach and detach, autofill, and the
 * screen's clicks.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.registration.base.BasePresenter

interface RequestPinPresenter : BasePresenter {

    fun attachView(view: RequestPinView)

    fun applyAutofill(contact: CharSequence): Boolean

    fun detachView()

    fun onCountryCodeClick()

    fun onRegisterClick()

    fun onSwitchTypeClick()
}
