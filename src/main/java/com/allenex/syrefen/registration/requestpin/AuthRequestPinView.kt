/*
 * Builds the registration screen where the user enters a phone number with a country code, or an
 * email address, to ask for a PIN. The view keeps no business state: clicks, menu items, autofill
 * and back presses go to the presenter, and the presenter drives the view back through the
 * RequestPinView methods that toggle inputs, titles, buttons and dialogs. Phone and email text
 * reach the presenter as Rx streams. The presenter must be assigned before the view is attached,
 * because attaching calls presenter.attachView. Subscriptions made in onViewAppeared live only
 * until onViewDisappeared.
 */
package com.allenex.syrefen.registration.requestpin

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.syrefen.view.focusAndShowKeyboard
import com.syrefen.view.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.RegistrationDrawables.icon_country_default
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinContentView
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinEmailInput
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinEmailInputLayout
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinPhoneCode
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinPhoneInput
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinPhoneInputLayout
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinRegisterButton
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinSwitchTypeButton
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinTitle
import com.allenex.syrefen.registration.RegistrationIds.authRequestPinToolbar
import com.allenex.syrefen.registration.RegistrationIds.menu_skip
import com.allenex.syrefen.registration.RegistrationLayoutIds
import com.allenex.syrefen.registration.RegistrationStrings.auth_signup_pending
import com.allenex.syrefen.registration.RegistrationStrings.common_ok
import com.allenex.syrefen.registration.RegistrationStrings.language_choose_country_code_format
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.utils.adjustResize
import com.allenex.syrefen.ui.common.utils.textObservable
import com.allenex.syrefen.ui.common.widget.CountryPhoneMaskWatcher
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.common.widget.ProgressButton
import com.allenex.syrefen.ui.common.widget.TextInputLayout
import com.allenex.syrefen.ui.common.widget.scrollDown
import com.allenex.syrefen.ui.common.widget.TextInputEditText as WidgetTextInputEditText
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class AuthRequestPinView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), RequestPinView, ViewLifecycle, BackPressHandler, ContactInputView {

    /**
     * Holds the keyboard and resize subscriptions from onViewAppeared. clear() in
     * onViewDisappeared empties it but leaves it usable, so the next appearance can add to it
     * again.
     */
    private val disposables = CompositeDisposable()
    /**
     * The mask watcher now attached to the phone input. It is kept so setCountryCode can remove it
     * before adding another; otherwise masks from several countries would stack on the same field.
     */
    private var countryCodeWatcher: TextWatcher? = null

    init {
        fitsSystemWindows = true
        inflate(context, RegistrationLayoutIds.auth_request_pin_view, this)

        // These listeners read presenter only when clicked, so they can be set here before the
        // lateinit presenter is assigned.
        findViewById<View>(authRequestPinPhoneCode).setOnClickListener { presenter.onCountryCodeClick() }
        findViewById<ProgressButton>(authRequestPinRegisterButton).setOnClickListener { presenter.onRegisterClick() }
        findViewById<Button>(authRequestPinSwitchTypeButton).setOnClickListener { presenter.onSwitchTypeClick() }
        findViewById<AuthToolbarView>(authRequestPinToolbar).setOnMenuItemClickListener { handleMenuItem(it) }

        // Autofill hooks are registered only on API 26 (O) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A failure while applying the autofilled value is reported as not handled
            findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).setOnAutofill { _, value ->
                runCatching { presenter.applyAutofill(value.textValue) }.getOrDefault(false)
            }
        }
    }

    /**
     * Must be set before the view is attached to a window and before any click, since each
     * callback here dereferences it.
     */
    lateinit var presenter: RequestPinPresenter

    override val screenName: String = "Auth: Enter contact"

    /**
     * Reverses disableInputs: re-enables the country code, both input layouts and the switch
     * button, and stops the register button's progress indicator.
     */
    override fun enableInputs() {

        findViewById<View>(authRequestPinPhoneCode).isEnabled = true
        findViewById<TextInputLayout>(authRequestPinPhoneInputLayout).isEnabled = true
        findViewById<TextInputLayout>(authRequestPinEmailInputLayout).isEnabled = true
        findViewById<Button>(authRequestPinSwitchTypeButton).isEnabled = true
        findViewById<ProgressButton>(authRequestPinRegisterButton).hideProgress()
    }

    /**
     * Locks every input and shows progress in the register button. enableInputs undoes exactly
     * these five changes.
     */
    override fun disableInputs() {

        findViewById<View>(authRequestPinPhoneCode).isEnabled = false
        findViewById<TextInputLayout>(authRequestPinPhoneInputLayout).isEnabled = false
        findViewById<TextInputLayout>(authRequestPinEmailInputLayout).isEnabled = false
        findViewById<Button>(authRequestPinSwitchTypeButton).isEnabled = false
        findViewById<ProgressButton>(authRequestPinRegisterButton).showProgress()
    }

    override fun emailChanges(): Observable<CharSequence> = findViewById<TextInputEditText>(authRequestPinEmailInput).textObservable()

    /**
     * Joins the country code text and the phone text as "code phone". combineLatest emits only
     * after both fields have emitted once, then on every change of either. For example, code "+1"
     * and phone "555" give "+1 555".
     */
    override fun phoneChanges(): Observable<CharSequence> {

        val phoneCodeView = findViewById<TextView>(authRequestPinPhoneCode)

        return Observable.combineLatest(findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).textObservable(), phoneCodeView.textObservable(),
                BiFunction<CharSequence, CharSequence, CharSequence> { phone, code -> "$code $phone" })
    }

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()
        // Pairs with detachView in onDetachedFromWindow, so the presenter holds this view only
        // while it is attached to a window.
        presenter.attachView(this)
    }

    override fun onBackPressed() = presenter.onBackPressed()

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()
        presenter.detachView()
    }

    override fun onViewAppeared() {

        // Each keyboard height change scrolls the content to the bottom on the main thread. The
        // subscription is kept in disposables so it ends when the view disappears.
        KeyboardHeightObservable(findViewById<ScrollView>(authRequestPinContentView)).observeOn(AndroidSchedulers.mainThread()).doOnNext { findViewById<ScrollView>(authRequestPinContentView).scrollDown() }.subscribe().run { disposables.add(this) }

        adjustResize().subscribe().run { disposables.add(this) }

        when {
            // The phone field takes focus first. The email field is focused only when the phone
            // layout is not visible, and nothing is focused if neither is visible.
            findViewById<TextInputLayout>(authRequestPinPhoneInputLayout).visibility == View.VISIBLE -> findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).focusAndShowKeyboard()
            findViewById<TextInputLayout>(authRequestPinEmailInputLayout).visibility == View.VISIBLE -> findViewById<TextInputEditText>(authRequestPinEmailInput).focusAndShowKeyboard()
        }
    }

    override fun onViewDisappeared() = disposables.clear()

    /**
     * Writes the same button state as setRegistrationEnabled; both presenter calls land on the
     * register button.
     */
    override fun setContinueEnabled(enabled: Boolean) = findViewById<ProgressButton>(authRequestPinRegisterButton).setButtonEnabled(enabled)

    override fun setCountryCode(countryCode: CountryCodeModel) {

        // Falls back to the default country icon when the model has no flag.
        findViewById<TextView>(authRequestPinPhoneCode).setCompoundDrawablesWithIntrinsicBounds(countryCode.flagRes ?: icon_country_default, 0, 0, 0)

        // With a dial code, the text shows the formatted code and the flag gets 12 dp of padding,
        // converted to pixels with the system display metrics. Without one, the text is cleared
        // and the padding dropped, so only the flag remains.
        if (countryCode.dialCode != null) {

            findViewById<TextView>(authRequestPinPhoneCode).text = context.getString(language_choose_country_code_format, countryCode.dialCode)
            findViewById<TextView>(authRequestPinPhoneCode).compoundDrawablePadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
            ).toInt()
        } else {

            findViewById<TextView>(authRequestPinPhoneCode).text = null
            findViewById<TextView>(authRequestPinPhoneCode).compoundDrawablePadding = 0
        }

        // The old watcher is removed on every call, so a country with no mask leaves the phone
        // field unmasked rather than keeping the previous country's mask.
        findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).removeTextChangedListener(countryCodeWatcher)

        if (!countryCode.mask.isNullOrEmpty()) {

            countryCodeWatcher = CountryPhoneMaskWatcher(countryCode.mask!!)

            findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).addTextChangedListener(countryCodeWatcher)
        }
    }

    override fun setCountrySelectViewEnabled(enabled: Boolean) {

        findViewById<View>(authRequestPinPhoneCode).isEnabled = enabled
    }

    /**
     * Acts when the layout's INVISIBLE state equals the requested visibility. For example,
     * INVISIBLE with visible=true shows it, and VISIBLE with visible=false hides it. Hiding uses
     * INVISIBLE, which keeps its space in the layout, and showing also focuses the email field.
     */
    override fun setEmailInputVisible(visible: Boolean) {

        if ((findViewById<TextInputLayout>(authRequestPinEmailInputLayout).visibility == View.INVISIBLE) == visible) {

            findViewById<TextInputLayout>(authRequestPinEmailInputLayout).visibility = if (visible) View.VISIBLE else View.INVISIBLE

            if (visible) {

                findViewById<TextInputEditText>(authRequestPinEmailInput).focusAndShowKeyboard()
            }
        }
    }

    fun setNavigationPresenter(presenter: NavigationPresenter) = findViewById<AuthToolbarView>(authRequestPinToolbar).setNavigationPresenter(presenter)

    /**
     * Unlike the email layout, the phone layout and its country code view are hidden with GONE and
     * give up their space. The branch runs only when the visibility actually changes.
     */
    override fun setPhoneInputVisible(visible: Boolean) {

        if ((findViewById<TextInputLayout>(authRequestPinPhoneInputLayout).visibility == View.VISIBLE) != visible) {

            findViewById<TextInputLayout>(authRequestPinPhoneInputLayout).visibility = if (visible) View.VISIBLE else View.GONE
            findViewById<View>(authRequestPinPhoneCode).visibility = if (visible) View.VISIBLE else View.GONE

            if (visible) {

                // Places the cursor after any existing text before focusing, so typing continues
                // the number.
                findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).text?.let { notNullText ->

                    findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).setSelection(notNullText.length)
                }

                findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).focusAndShowKeyboard()
            }
        }
    }

    override fun setPhoneNumber(phoneNumber: String?) {

        findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).setText(phoneNumber)

        // After the text is replaced, the cursor is moved to its end. Selection works only on
        // Spannable text, hence the type check.
        findViewById<WidgetTextInputEditText>(authRequestPinPhoneInput).text?.let { text ->

            if (text is Spannable) {

                Selection.setSelection(text, text.length)
            }
        }
    }

    override fun setRegistrationEnabled(enabled: Boolean) = findViewById<ProgressButton>(authRequestPinRegisterButton).setButtonEnabled(enabled)

    override fun setSwitchButtonTitle(titleRes: Int) = findViewById<Button>(authRequestPinSwitchTypeButton).setText(titleRes)

    override fun setSwitchButtonVisible(visible: Boolean) {

        findViewById<Button>(authRequestPinSwitchTypeButton).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTitle(titleRes: Int) = findViewById<TextView>(authRequestPinTitle).setText(titleRes)

    fun setToolbarPresenter(presenter: ToolbarPresenter) = findViewById<AuthToolbarView>(authRequestPinToolbar).setPresenter(presenter)

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    override fun showError(errorRes: Int) {

        AlertDialog.Builder(context)

            .setMessage(errorRes)
            .setPositiveButton(common_ok, null)
            .show()
    }

    /**
     * Only pressing OK reports back through onSignUpPendingConfirmed, after hiding the keyboard.
     * Dismissing the dialog any other way calls nothing.
     */
    override fun showSignUpPending() {

        AlertDialog.Builder(context)

            .setMessage(auth_signup_pending)
            .setPositiveButton(common_ok) { _, _ ->
                hideKeyboard(this)
                presenter.onSignUpPendingConfirmed()
            }.show()
    }

    /**
     * Returns true only for the skip item, which it consumes after hiding the keyboard and
     * notifying the presenter. Other items return false and are left unhandled here.
     */
    private fun handleMenuItem(item: MenuItem) = when (item.itemId) {

        menu_skip -> {

            hideKeyboard(this)
            presenter.onSkipClick()

            true
        }

        else -> false
    }
}
