/*
 * Drives the edit profile form. On first attach it authorizes, fetches the profile from the
 * backend and builds fixed sections of photo, contact and about fields from it. Edits set a
 * changed flag and refresh a filled-percentage progress. Save validates the views, sends every
 * value except the photo, and in onboarding mode closes the screen. The built data survives
 * detach, so a re-attached view shows it without another request. Back asks before discarding
 * unsaved edits, and logout clears the open event's credentials.
 */
package com.allenex.syrefen.profile.ui.edit

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.ui.profile.EditProfileNavigator
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The signed-in attendee's profile card as a form: loaded from the backend, edited in the views,
 * saved back on apply. Leaving with unsaved changes asks first.
 */
class EditProfilePresenter(
        private val mode: EditProfile.Mode,
        private val countryCode: CountryCodeModel,
        private val auth: AuthNavigator,
        private val navigator: EditProfileNavigator
) : KoinComponent {

    private val api: UserApi by inject()
    private val credentials: AuthRepository by inject()
    private val events: Events.Manager by inject()
    /**
     * Holds the load, save and logout subscriptions; clearing it on detach keeps results from
     * reaching a detached view.
     */
    private val disposables = CompositeDisposable()
    private var view: EditProfileContract? = null
    /**
     * Form built from the last loaded profile. It is null until the first load succeeds and is
     * kept across detach.
     */
    private var data: EditProfileData? = null
    /**
     * Set by edits to any field other than the photo, and reset by a successful save or by
     * discard. It decides whether back asks first.
     */
    private var changed = false

    fun attach(view: EditProfileContract) {
        this.view = view
        view.setBackButtonVisible(mode == EditProfile.Mode.EDIT)
        // Cached data is shown as it is. Only when nothing is cached does it authorize through the
        // auth navigator and then request the profile.
        data?.let { show(it) } ?: disposables.add(auth.authorize().andThen(api.getProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ profile -> show(form(profile)) }, { view.showError(R.string.edit_profile_save_error) }))
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    private fun show(data: EditProfileData) {
        this.data = data
        view?.showData(data)
        view?.setProgress(progress(data))
    }

    /**
     * Each field takes the profile member with its key, but only if that member is a JSON
     * primitive; objects, arrays and JSON null leave it null. The phone is always wrapped in
     * Phone.Value, empty when missing, so the phone view and isFilled treat it as a number.
     */
    private fun form(profile: JsonObject): EditProfileData {
        val sections = listOf(
                ProfileSection(R.string.edit_profile_section_photo, R.drawable.icon_attendee_56,
                        listOf(ProfileField.Photo(ProfileField.PHOTO, R.string.edit_profile_section_photo))),
                ProfileSection(R.string.edit_profile_section_contacts, R.drawable.icon_settings_24, listOf(
                        ProfileField.Phone(ProfileField.PHONE, R.string.personal_info_phone),
                        ProfileField.Email(ProfileField.EMAIL, R.string.edit_profile_email))),
                ProfileSection(R.string.edit_profile_section_about, R.drawable.icon_settings_24, listOf(
                        ProfileField.Input("firstName", R.string.personal_info_first_name),
                        ProfileField.Input("lastName", R.string.personal_info_last_name),
                        ProfileField.Input("position", R.string.personal_info_position),
                        ProfileField.Input("ownerName", R.string.personal_info_company),
                        ProfileField.Input("city", R.string.personal_info_city))))
        val values = ProfileValues()
        sections.flatMap { it.fields }.forEach { field ->
            val value = profile[field.key]?.takeIf { it.isJsonPrimitive }?.asString
            values.set(field.key, if (field is ProfileField.Phone) ProfileField.Phone.Value(value.orEmpty()) else value)
        }
        return EditProfileData(sections, values, ProfileButton.values().toList())
    }

    /** The share of the form's fields that are filled, in percent. */
    private fun progress(data: EditProfileData): Int {
        val fields = data.sections.flatMap { it.fields }
        // Integer percent rounded down: with the form's 8 fields and 3 filled, 3 * 100 / 8 gives
        // 37.
        return if (fields.isEmpty()) 0 else fields.count { data.values.isFilled(it.key) } * 100 / fields.size
    }

    fun onFieldClicked(field: ProfileField) {
        // A photo change does not mark the form unsaved; save also leaves the photo out of its
        // body.
        if (field !is ProfileField.Photo) changed = true
        data?.let { view?.setProgress(progress(it)) }
    }

    /** An empty phone starts with the dial code of the chosen country. */
    fun onPhoneFieldClicked(field: ProfileField.Phone) {
        val values = data?.values ?: return
        val dialCode = countryCode.dialCode ?: return
        // Only an empty phone gets the dial code, so focusing a typed number never overwrites it.
        // Without a chosen country's dial code nothing happens.
        if (!values.isFilled(field.key)) {
            values.set(field.key, ProfileField.Phone.Value(dialCode))
            view?.showValues(values)
        }
    }

    fun onButtonClicked(button: ProfileButton) = when (button) {
        ProfileButton.HIDE_PROFILE -> navigator.openHideProfile()
        ProfileButton.NOTIFICATIONS -> navigator.openNotificationsSettings()
        ProfileButton.LOGOUT -> view?.showLogoutDialog()
    }

    fun onLanguageChanged() {
        // Showing the same data again makes the views re-read their string resources in the new
        // language; nothing is fetched.
        data?.let { show(it) }
    }

    /** Saves the form on the backend once every field is valid; onboarding then goes on. */
    fun save() {
        val view = view ?: return
        val data = data ?: return
        if (view.validateViews().isNotEmpty()) return view.showError(R.string.edit_profile_required_fields)
        val body = JsonObject().apply {
            // The photo key is dropped, and a null value goes into the body as JSON null.
            data.values.toMap().filterKeys { it != ProfileField.PHOTO }.forEach { (key, value) -> addProperty(key, value) }
        }
        view.showLoading()
        disposables.add(api.updateProfile(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a successful save clears the flag, so after a failed save back still
                    // asks before discarding.
                    changed = false
                    this.view?.hideLoading()
                    // data is the form captured when save started; its values are the same object
                    // the field views keep editing.
                    this.view?.setProgress(progress(data))
                    if (mode == EditProfile.Mode.ONBOARDING) navigator.close()
                }, {
                    this.view?.hideLoading()
                    this.view?.showError(R.string.edit_profile_save_error)
                }))
    }

    /** True when the discard question was asked instead of leaving. */
    fun onBackPressed(): Boolean {
        // Returns false when nothing changed, so the caller handles back itself.
        if (changed) view?.showDiscardDialog()
        return changed
    }

    fun discard() {
        changed = false
        navigator.close()
    }

    /** Signs out of the open event and leaves the screen. */
    fun logout() {
        // Without an open event the Maybe completes empty and no credentials are cleared.
        // flatMapCompletable still completes, so the screen closes anyway.
        disposables.add(events.currentEventMaybe()
                .flatMapCompletable { credentials.clearCredentials(it.getId()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ navigator.close() }, { view?.showError(R.string.edit_profile_save_error) }))
    }
}
