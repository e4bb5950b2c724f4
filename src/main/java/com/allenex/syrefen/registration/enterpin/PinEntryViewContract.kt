package com.allenex.syrefen.registration.enterpin

import com.jakewharton.rxrelay2.BehaviorRelay

/** The PIN entry screen as its presenter drives it. */
interface PinEntryViewContract {

    /** The typed PIN, padded with spaces to the PIN length; emits on each change and on Done. */
    fun getPinRelay(): BehaviorRelay<String>

    fun clearPin()

    fun focusPinInput()

    fun setPinLength(pinLength: Int)

    fun setRegisterButtonTitle(titleId: Int)

    fun setRegisterButtonVisible(visible: Boolean)

    fun setSendPinButtonEnabled(enabled: Boolean)

    fun setSendPinButtonVisible(visible: Boolean)

    fun setResendButtonText(formatId: Int, vararg args: Any)

    fun showErrorDialog(messageId: Int, action: Runnable)

    fun hideProgress()

    fun showDescription(description: String?)

    fun showProgress()

    fun showBlockedDialog(timeout: Long)

    fun showSignupPendingDialog()
}
