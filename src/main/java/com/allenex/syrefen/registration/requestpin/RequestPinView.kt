package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.country.ui.CountryCodeModel
import io.reactivex.Observable

/** The contact entry screen as its presenter drives it. */
interface RequestPinView {

    val screenName: String

    fun enableInputs()

    fun disableInputs()

    fun emailChanges(): Observable<CharSequence>

    /** The dial code and the number typed after it, e.g. "+7 900 123". */
    fun phoneChanges(): Observable<CharSequence>

    fun setContinueEnabled(enabled: Boolean)

    fun setCountryCode(countryCode: CountryCodeModel)

    fun setCountrySelectViewEnabled(enabled: Boolean)

    fun setEmailInputVisible(visible: Boolean)

    fun setPhoneInputVisible(visible: Boolean)

    fun setPhoneNumber(phoneNumber: String?)

    fun setRegistrationEnabled(enabled: Boolean)

    fun setSwitchButtonTitle(titleRes: Int)

    fun setSwitchButtonVisible(visible: Boolean)

    fun setTitle(titleRes: Int)

    fun showError(errorRes: Int)

    fun showSignUpPending()
}
