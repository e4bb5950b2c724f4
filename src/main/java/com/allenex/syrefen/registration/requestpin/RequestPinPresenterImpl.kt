/*
 * The presenter and the model share one confirmation type through an AtomicReference: showType
 * writes it through the model, and validation, input handling and sending all read it. attachView
 * waits for the event's first set of types before it shows an input or listens to typing. Each
 * type's last text is kept, so switching types restores it.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.base.BaseRouter
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Shows the e-mail or the phone input as the event allows, takes the typed contact while it is
 * valid, and asks for the PIN; [navigator] opens the country picker ([RequestPinProgressView.showLoading])
 * and, once the PIN is sent, the PIN entry ([RequestPinProgressView.hideLoading]). A newcomer from the
 * name form signs up with the contact instead, and is told that the sign-up waits for approval.
 */
class RequestPinPresenterImpl(
        private val model: RequestPinModelImpl,
        private val confirmationType: AtomicReference<ConfirmationType>,
        private val navigator: RequestPinProgressView
) : RequestPinPresenter {

    private var view: RequestPinView? = null
    private val disposables = CompositeDisposable()
    /**
     * Never empty: the model substitutes every type when the event names none, so first() below
     * finds one.
     */
    private var types: Set<ConfirmationType> = emptySet()
    /**
     * The shown type's text, which onRegisterClick validates.
     */
    private var contact: CharSequence = ""
    private val inputs = mutableMapOf<ConfirmationType, CharSequence>()

    override fun attachView(view: RequestPinView) {
        this.view = view
        disposables.add(model.getCountry().subscribe { country -> view.setCountryCode(country) })
        disposables.add(model.getConfirmationTypes().firstElement().subscribe { types ->
            this.types = types
            // A type chosen earlier stays if the event allows it; otherwise the first allowed one
            // is shown.
            showType(confirmationType.get()?.takeIf { it in types } ?: types.first())
            disposables.add(view.emailChanges().subscribe { onContactChanged(ConfirmationType.EMAIL, it) })
            disposables.add(view.phoneChanges().subscribe { onContactChanged(ConfirmationType.PHONE, it) })
        })
    }

    private fun showType(type: ConfirmationType) {
        val view = view ?: return
        model.setConfirmationType(type)
        val phone = type == ConfirmationType.PHONE
        view.setTitle(if (phone) R.string.auth_request_pin_title_phone else R.string.auth_request_pin_title_email)
        view.setPhoneInputVisible(phone)
        view.setEmailInputVisible(!phone)
        view.setSwitchButtonVisible(types.size > 1)
        view.setSwitchButtonTitle(if (phone) R.string.auth_request_pin_use_email else R.string.auth_request_pin_use_phone)
        contact = inputs[type] ?: ""
        // Continue is off only for empty input, and validity is checked on click. A phone input
        // holding just the dial code, such as "+7" when the country's code is +7, counts as empty.
        view.setContinueEnabled(model.validateContact(contact) != ContactValidationResult.EMPTY)
    }

    private fun onContactChanged(type: ConfirmationType, text: CharSequence) {
        // Both inputs reach the model whatever type is shown; only the shown type's text updates
        // contact and the button.
        if (type == ConfirmationType.EMAIL) model.setEmailInput(text.toString()) else model.setPhoneInput(text.toString())
        inputs[type] = text
        if (type != confirmationType.get()) return
        contact = text
        view?.setContinueEnabled(model.validateContact(text) != ContactValidationResult.EMPTY)
    }

    override fun applyAutofill(contact: CharSequence): Boolean {
        view?.setPhoneNumber(contact.toString())
        return true
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }

    override fun onCountryCodeClick() = navigator.showLoading()

    override fun onRegisterClick() {
        val view = view ?: return
        val phone = confirmationType.get() == ConfirmationType.PHONE
        // Only VALID goes on; EMPTY and INVALID both show the shown type's invalid-input message.
        if (model.validateContact(contact) != ContactValidationResult.VALID) {
            view.showError(if (phone) R.string.auth_request_pin_invalid_phone else R.string.auth_request_pin_invalid_email)
            return
        }
        view.disableInputs()
        // toSingleDefault lets the Completable sign-up and the PIN request share one subscriber.
        // isSignUp depends only on the identity, so it reads the same again in the callback.
        val request: Single<*> = if (model.isSignUp) model.signUp().toSingleDefault(Unit) else model.requestPin()
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.enableInputs()
                    // The PIN entry reached through hideLoading reads what requestPin stored in
                    // the scope.
                    if (model.isSignUp) view.showSignUpPending() else navigator.hideLoading()
                }, { error ->
                    view.enableInputs()
                    view.showError(if (error is ApiException && error.code == 404) R.string.auth_request_pin_not_found else R.string.auth_error)
                }))
    }

    /**
     * PHONE switches to EMAIL; any other type switches to PHONE.
     */
    override fun onSwitchTypeClick() =
            showType(if (confirmationType.get() == ConfirmationType.PHONE) ConfirmationType.EMAIL else ConfirmationType.PHONE)

    override fun onBackPressed() = false

    /**
     * The skip is stored in any case; going back happens only when the navigator is also a
     * BaseRouter.
     */
    override fun onSkipClick() = AuthRouterAdapter.skip { (navigator as? BaseRouter)?.goBack() }

    /**
     * The pending dialog's OK leaves the same way as the skip item.
     */
    override fun onSignUpPendingConfirmed() = onSkipClick()
}
