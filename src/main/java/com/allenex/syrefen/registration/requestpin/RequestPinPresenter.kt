package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.registration.base.BasePresenter2

interface RequestPinPresenter : BasePresenter2 {

    fun attachView(view: RequestPinView)

    /**
     * The return value reaches the autofill callback. If this throws, the view reports false.
     */
    fun applyAutofill(contact: CharSequence): Boolean

    fun detachView()

    fun onCountryCodeClick()

    fun onRegisterClick()

    fun onSwitchTypeClick()
}
