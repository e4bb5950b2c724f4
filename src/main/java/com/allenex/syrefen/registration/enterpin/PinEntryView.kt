/*
 * Shows the PIN entry screen as a LinearLayout that forwards its buttons, toolbar skip item and
 * back press to a PinEntryPresenter, which in turn drives it through the contract setters. Digits
 * are typed into a PinEditText. On each change the text watcher pads or trims them to the length
 * set by setPinLength, refreshes the dots and the text view, and pushes the result into pinRelay.
 * The presenter must be assigned before the view is attached to a window, because attaching and
 * detaching hand the view to it and take it back. showProgress blocks input until hideProgress.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.syrefen.view.focusAndShowKeyboard
import com.syrefen.view.hideKeyboard
import com.syrefen.view.showKeyboard
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.utils.adjustResize
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import g.text.compat.DigitsKeyListeners
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

class PinEntryView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), PinEntryViewContract, ViewLifecycle, BackPressHandler, ContactInputView {

    /**
     * Starts with "" and replays the latest value to each new subscriber; afterwards it receives
     * the padded PIN on every edit and on IME done.
     */
    private val pinRelay = BehaviorRelay.createDefault<String>("")
    private val disposables = CompositeDisposable()

    /**
     * Must be set before any click, back press or window attach, or access throws; the factory
     * sets it right after construction.
     */
    lateinit var presenter: PinEntryPresenter

    override var screenName: String = ""

    /**
     * Returns the first clip item with non-empty text, or null when there is no clipboard service,
     * no primary clip, or no such item.
     */
    private val clipboardText: String?
        get() {
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java) ?: return null

            val clip = clipboard.primaryClip ?: return null

            for (i in 0 until clip.itemCount) {
                val item = clip.getItemAt(i)
                if (item?.text?.isNotEmpty() == true) {
                    return item.text.toString()
                }
            }

            return null
        }

    /**
     * One entry per PIN position, true where the position is still empty. It stays empty until
     * setPinLength, so until then pinText is always "".
     */
    private var dots = BooleanArray(0)

    // Trims or pads the entered text to the pin length and marks the still empty positions in dots.
    private val pinText: String
        get() {
            // Worked example with pin length 4: "12" becomes "12  " and dots becomes [false,
            // false, true, true]; "123456" is cut to "1234" and dots is all false.
            val pinText = pinEditText?.text ?: return ""
            val dedup =
                if (pinText.length > dots.size) pinText.replace(dots.size, pinText.length, "") else pinText

            val text = if (dedup.length < dots.size) dedup.toString() + " ".repeat(dots.size - dedup.length) else dedup.toString()

            for (i in dots.indices) {
                dots[i] = text[i] == ' '
            }

            return text
        }

    override fun getPinRelay() = pinRelay

    init {
        orientation = VERTICAL

        fitsSystemWindows = true

        inflate(context, R.layout.enter_pin_view, this)

        findViewById<Button>(R.id.authEnterPinSignupButton).setOnClickListener {
            presenter.onSignupClicked()
        }

        findViewById<Button>(R.id.authEnterPinResendButton).setOnClickListener {
            presenter.onResendClicked()
        }

        findViewById<AuthToolbarView>(R.id.authEnterPinToolbar).setOnMenuItemClickListener { item ->
            handleMenuItem(item)
        }

        pinEditText?.filters =
            arrayOf<InputFilter>(DigitsKeyListeners.createDigitsKeyListener(false, false, Locale.getDefault()))

        // Done publishes the current padded PIN and consumes the action; any other action returns
        // false and keeps its default handling.
        pinEditText?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                pinRelay.accept(pinText)
                return@OnEditorActionListener true
            }

            false
        })

        // The long click is always consumed, even when there is nothing to paste, so the field's
        // default long-press handling never runs.
        pinEditText?.setOnLongClickListener {
            val clipboardText = clipboardText
            if (clipboardText != null) {
                val popup = PopupMenu(context, pinEditText, Gravity.TOP)
                popup.menuInflater.inflate(R.menu.auth_menu_paste_text, popup.menu)
                popup.setOnMenuItemClickListener {
                    // Appends rather than replaces; the text watcher then trims the combined text
                    // to the PIN length.
                    pinEditText.apply { setText("${pinEditText.text?.toString()}$clipboardText") }
                    true
                }
                popup.show()
            }

            true
        }

        pinEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Read first, because pinText also rewrites dots, which setDots needs up to date.
                val pin = pinText

                authEnterPinDotsView.setDots(dots)
                authEnterPinInputView.setText(pin)
                pinRelay.accept(pin)
            }
        })
    }

    override fun clearPin() {
        // Runs the text watcher, so the relay receives a string of spaces as long as the PIN, not
        // "".
        pinEditText?.setText("")
    }

    override fun focusPinInput() {
        showKeyboard(pinEditText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter holds this view only while it is in a window; onDetachedFromWindow
        // releases it.
        presenter.attachView(this)
    }

    override fun onBackPressed(): Boolean {
        // Hides the keyboard for whatever view has focus; the presenter's result decides whether
        // the back press is consumed.
        hideKeyboard(findFocus())
        return presenter.onBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    override fun onViewAppeared() {
        // Kept in disposables so onViewDisappeared can end it; clear leaves the container usable
        // for the next appearance.
        disposables.add(adjustResize().subscribe())
        pinEditText?.focusAndShowKeyboard()
    }

    override fun onViewDisappeared() {
        disposables.clear()
    }

    override fun setPinLength(pinLength: Int) {
        // Replacing the array resets every position. Calling pinText next refills it from the
        // current text, trimmed or padded to the new length.
        dots = BooleanArray(pinLength)

        pinText.also {
            authEnterPinInputView?.setText(it)
        }

        authEnterPinDotsView?.setDots(dots)
    }

    override fun setRegisterButtonTitle(titleId: Int) {
        authEnterPinSignupButton?.setText(titleId)
    }

    override fun setRegisterButtonVisible(visible: Boolean) {
        authEnterPinSignupButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSendPinButtonEnabled(enabled: Boolean) {
        authEnterPinResendButton?.isEnabled = enabled
    }

    override fun setSendPinButtonVisible(visible: Boolean) {
        authEnterPinResendButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        findViewById<AuthToolbarView>(R.id.authEnterPinToolbar).setPresenter(presenter)
    }

    override fun setResendButtonText(formatId: Int, vararg args: Any) {
        authEnterPinResendButton?.text = resources.getString(formatId, *args)
    }

    override fun showErrorDialog(messageId: Int, action: Runnable) {
        AlertDialog.Builder(context)
            .setMessage(messageId)
            .setPositiveButton(R.string.common_ok) { _, _ -> action.run() }
            .show()
    }

    override fun hideProgress() {
        authEnterPinProgressView?.visibility = View.GONE
        // Input stays disabled from showProgress until this is called.
        pinEditText?.isEnabled = true
        authEnterPinInputView?.alpha = 1f
    }

    override fun showDescription(description: String?) {
        // A null or empty description hides both the label and the value view.
        authEnterPinDescriptionView?.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        authEnterPinValueView?.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        authEnterPinValueView?.text = description
    }

    override fun showProgress() {
        authEnterPinProgressView?.visibility = View.VISIBLE
        // Blocks editing while a request is running, and the dimmed text view shows that.
        pinEditText?.isEnabled = false
        authEnterPinInputView?.alpha = 0.3f
    }

    /**
     * Looked up again on each access; nothing is cached.
     */
    private val pinEditText: PinEditText
        get() = findViewById(R.id.authEnterPinEditText)

    private val authEnterPinDotsView get() = findViewById<PinDotsView>(R.id.authEnterPinDotsView)
    private val authEnterPinInputView get() = findViewById<TextView>(R.id.authEnterPinInputView)
    private val authEnterPinSignupButton get() = findViewById<Button>(R.id.authEnterPinSignupButton)
    private val authEnterPinResendButton get() = findViewById<Button>(R.id.authEnterPinResendButton)
    private val authEnterPinProgressView get() = findViewById<View>(R.id.authEnterPinProgressView)
    private val authEnterPinDescriptionView get() = findViewById<View>(R.id.authEnterPinDescriptionView)
    private val authEnterPinValueView get() = findViewById<TextView>(R.id.authEnterPinValueView)

    /**
     * Only the skip item is handled. Any other item returns false, so it is left unhandled.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        val menuId = item.itemId

        if (menuId == R.id.menu_skip) {
            hideKeyboard(findFocus())
            presenter.onSkipClicked()
            return true
        }

        return false
    }

    override fun showBlockedDialog(timeout: Long) {
        // Rounded up, and never 0: 0 ms gives 1, 90 000 ms gives 2, and exactly 60 000 ms gives 1.
        val timeoutParsed = maxOf(1, TimeUnit.MILLISECONDS.toMinutes(timeout + TimeUnit.MINUTES.toMillis(1) - 1))
        // The string must contain one format specifier for the minute count; String.format uses
        // the default locale.
        val description = context.getString(R.string.auth_enter_pin_login_blocked_description)
        val descriptionWithParams = String.format(description, timeoutParsed)

        AlertDialog.Builder(context)
            .setTitle(R.string.auth_enter_pin_login_blocked_title)
            .setMessage(descriptionWithParams)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }

    override fun showSignupPendingDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.auth_signup_pending)
            .setPositiveButton(R.string.common_ok) { _, _ -> presenter.onSkipClicked() }
            .show()
    }
}
