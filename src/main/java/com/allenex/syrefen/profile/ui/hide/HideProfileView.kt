/*
 * Builds the hide-profile screen through a factory and runs it as a view. On attach it signs the
 * attendee in, loads the backend profile and checks the box when "isPublic" is false. Saving sends
 * the negated box as "isPublic" and closes through the navigator on success. All requests share
 * one CompositeDisposable that is cleared on detach, so late responses are dropped.
 */
package com.allenex.syrefen.profile.ui.hide

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.ui.profile.HideProfileNavigator
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/** Builds [HideProfileView]. */
class HideProfileViewFactory : HideProfile.ViewFactory {
    override fun create(context: Context, auth: AuthNavigator, navigator: HideProfileNavigator) =
            HideProfileView(context, auth, navigator)
}

/**
 * Signs the attendee in if needed, shows whether the profile is hidden (not public) and saves the
 * choice to the backend; saved, the screen closes.
 */
class HideProfileView(context: Context,
                      private val auth: AuthNavigator,
                      private val navigator: HideProfileNavigator) : LinearLayout(context), KoinComponent {

    private val api: UserApi by inject()
    private val hidden: CheckBox
    private val save: Button
    private val error: TextView
    private val disposables = CompositeDisposable()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.hide_profile_view, this)
        hidden = findViewById(R.id.hideProfileHidden)
        error = findViewById(R.id.hideProfileError)
        save = findViewById<Button>(R.id.hideProfileSave).apply {
            // Save stays off until the profile loads, so it cannot send the box's default before
            // the real value is shown.
            isEnabled = false
            setOnClickListener { save() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // getProfile runs only after authorize completes. A failure of either shows the error text
        // and leaves save disabled.
        disposables.add(auth.authorize().andThen(api.getProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile ->
                    hidden.isChecked = profile["isPublic"]?.asBoolean == false
                    save.isEnabled = true
                }, { error.setText(R.string.hide_profile_error) }))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun save() {
        // Disabled while the request runs, so a second tap cannot send another update. It is
        // re-enabled only on failure, since success closes the screen.
        save.isEnabled = false
        // Checked means hidden, so checked sends isPublic false.
        disposables.add(api.updateProfile(JsonObject().apply { addProperty("isPublic", !hidden.isChecked) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ navigator.close() }, {
                    save.isEnabled = true
                    error.setText(R.string.hide_profile_error)
                }))
    }
}
