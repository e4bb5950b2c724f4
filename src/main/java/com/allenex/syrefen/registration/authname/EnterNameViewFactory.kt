/*
 * Builds the name form for an attendee the search did not find, with the last name prefilled by
 * the caller. One TextWatcher on both fields enables continue only while both are non-blank.
 * Continue sends the trimmed names to the router as an AuthIdentity with no attendee id.
 */
package com.allenex.syrefen.registration.authname

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter

/** Where the enter-name screen leads. */
interface Router {
    /** A PIN is asked for the newcomer [name]. */
    fun onPinRequested(name: AuthIdentity)
}

/** The name form of an attendee that the search did not find: first and last name, both needed. */
class EnterNameViewFactory {

    fun createView(context: Context, lastName: String, toolbar: ToolbarPresenter, router: Router): View =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                View.inflate(context, R.layout.auth_enter_name_view, this)
                findViewById<AuthToolbarView>(R.id.authEnterNameToolbar).setPresenter(toolbar)
                val first = findViewById<EditText>(R.id.authEnterNameFirst)
                val last = findViewById<EditText>(R.id.authEnterNameLast).apply { setText(lastName) }
                val next = findViewById<View>(R.id.authEnterNameContinue)
                val check = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // isNotBlank treats whitespace-only text as empty, so "  " in either field
                        // keeps continue disabled.
                        next.isEnabled = first.text.isNotBlank() && last.text.isNotBlank()
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
                first.addTextChangedListener(check)
                last.addTextChangedListener(check)
                // Runs the check once by hand, so the button matches the prefilled last name
                // before any typing. With an empty first name it starts disabled.
                check.afterTextChanged(null)
                next.setOnClickListener {
                    // Trimmed here because the check allows surrounding spaces, so " Ann " is sent
                    // as "Ann".
                    router.onPinRequested(AuthIdentity(null, first.text.toString().trim(), last.text.toString().trim()))
                }
            }
}
