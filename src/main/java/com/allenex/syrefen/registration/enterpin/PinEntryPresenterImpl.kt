/*
 * Links a PIN entry view to the model through two streams started in attachView and stopped in
 * detachView: typed PINs that get verified, and the resend countdown. Model calls run on the io
 * scheduler and report back on the main thread. Click handlers reach the view through a field that
 * detachView nulls, while the PIN stream keeps the view it was attached with.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Sends the PIN once all its digits are typed; a right one ends the flow through [authRouter], a
 * wrong one shows the error and keeps the screen. Another PIN may be asked for when the countdown
 * of the last one's resend timeout ends.
 */
class PinEntryPresenterImpl(
        private val model: AuthEnterPinModel,
        private val router: PinEntryRouter,
        private val authRouter: AuthRouterAdapter
) : PinEntryPresenter {

    private var view: PinEntryViewContract? = null
    /**
     * Holds the PIN stream and resend requests; detach clears it rather than disposing it, so a
     * later attach can add to it again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart so each new countdown replaces the last without touching the PIN stream.
     */
    private var countdown: Disposable? = null

    override fun attachView(view: PinEntryViewContract) {
        this.view = view
        view.setPinLength(model.pinLength)
        view.showDescription(model.contact)
        view.setRegisterButtonTitle(R.string.auth_enter_pin_other_method)
        view.setRegisterButtonVisible(true)
        view.setSendPinButtonVisible(true)
        // Comes after the view is stored, since the countdown updates the button through the
        // field.
        startCountdown(model.resendTimeout)

        // Typing the last digit and pressing Done give the same PIN: it is sent once.
        disposables.add(view.getPinRelay()
                .distinctUntilChanged()
                .filter { it.length == model.pinLength && it.isNotBlank() && !it.contains(' ') }
                .switchMapMaybe { pin ->
                    view.showProgress()
                    // switchMapMaybe drops a check still running when a new full PIN arrives.
                    // onErrorComplete turns a failed check into an empty result, so the relay
                    // subscription survives for the next try. A pin length of 0 never passes,
                    // since the empty string fails isNotBlank.
                    model.verifyPin(pin)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete { view.hideProgress(); authRouter.onAuthorized() }
                            .doOnError { onVerifyError(view, it) }
                            .onErrorComplete()
                            .toMaybe<Unit>()
                }
                .subscribe())
    }

    private fun onVerifyError(view: PinEntryViewContract, error: Throwable) {
        view.hideProgress()
        // The blocked time is read from the error body's remainingMillis field; a missing body or
        // field gives 0.
        if (error is ApiException && error.code == 429) {
            // Too many wrong PINs: the server says how long the sign-in stays refused.
            view.clearPin()
            view.showBlockedDialog(error.errorBody?.string()
                    ?.let { JsonParser.parseString(it).asJsonObject["remainingMillis"]?.asLong } ?: 0L)
            return
        }
        // The contact's sign-up still waits for the organisers' approval: the dialog's OK skips the sign-in.
        if (error is ApiException && error.code == 403) return view.showSignupPendingDialog()
        // Other errors keep the screen: closing the dialog empties and refocuses the input for
        // another try.
        val message = if (error is ApiException && error.code == 401) R.string.auth_enter_pin_wrong else R.string.auth_error
        view.showErrorDialog(message, Runnable {
            view.clearPin()
            view.focusPinInput()
        })
    }

    private fun startCountdown(timeoutMs: Long) {
        countdown?.dispose()
        // Rounds up to whole seconds: 30000 ms gives 30, 30001 ms gives 31, 0 gives 0.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeoutMs + 999)
        view?.setSendPinButtonEnabled(false)
        // Ticks run from 0 to seconds, the first at once. With 3 seconds the button reads 3, 2, 1
        // and is enabled on the fourth tick; with 0 it is enabled on the first.
        countdown = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick ->
                    val left = seconds - tick
                    if (left > 0) {
                        view?.setResendButtonText(R.string.auth_enter_pin_resend_in, left)
                    } else {
                        view?.setResendButtonText(R.string.auth_enter_pin_resend)
                        view?.setSendPinButtonEnabled(true)
                    }
                }
    }

    override fun detachView() {
        disposables.clear()
        countdown?.dispose()
        view = null
    }

    override fun onSignupClicked() = router.onSelectMethod()

    override fun onResendClicked() {
        // Off until the request ends so a second tap sends nothing; the error branch turns it on
        // again.
        view?.setSendPinButtonEnabled(false)
        disposables.add(model.resendPin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.clearPin()
                    // The model has already stored the new PIN info in the scope; the countdown
                    // restarts from the server's timeout.
                    startCountdown(it.resendTimeout)
                }, {
                    view?.setSendPinButtonEnabled(true)
                    view?.showErrorDialog(R.string.auth_error, Runnable {})
                }))
    }

    override fun onBackPressed() = false

    /**
     * Stores the skip for the open event, then closes the flow.
     */
    override fun onSkipClicked() = authRouter.onSkipped()
}
