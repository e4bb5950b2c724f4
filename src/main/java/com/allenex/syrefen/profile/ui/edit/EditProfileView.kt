/*
 * Hosts the edit-profile screen: inflates its layout and toolbar, then builds field and button
 * views from EditProfileData and sends user actions and lifecycle events to EditProfilePresenter.
 * The presenter and PhotoEditor are lateinit and must be assigned before the view appears or any
 * field, dialog or toolbar callback fires. onViewAppeared attaches the presenter and
 * onViewDisappeared detaches it. In between, the presenter drives the view through showData,
 * showValues, setProgress, the loading state and the dialogs. Permission and activity results go
 * straight to PhotoEditor.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.syrefen.view.hideKeyboard
import com.allenex.syrefen.lang.ui.LanguageDialog as LanguageSelector
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import com.allenex.syrefen.profile.ui.edit.views.ProfileButtonView
import com.allenex.syrefen.profile.ui.edit.views.ProfileFieldEmailView
import com.allenex.syrefen.profile.ui.edit.views.ProfileFieldView
import com.allenex.syrefen.profile.ui.edit.views.ProfilePhoneView
import com.allenex.syrefen.profile.ui.edit.views.ProfilePhotoFieldView
import com.allenex.syrefen.profile.ui.edit.views.ProfileSectionView
import com.allenex.syrefen.profile.ui.edit.views.createEmailView
import com.allenex.syrefen.profile.ui.edit.views.createInputView
import com.allenex.syrefen.profile.ui.edit.views.createPhoneField
import com.allenex.syrefen.ui.common.utils.adjustResize
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.common.widget.ProgressMenuView
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Each accessor runs findViewById on every read, so these work only after the layout is inflated
 * in init.
 */
private val EditProfileView.editProfileToolbar get() = findViewById<com.allenex.syrefen.ui.common.widget.Toolbar>(R.id.editProfileToolbar)
private val EditProfileView.editProfileFieldsView get() = findViewById<android.view.ViewGroup>(R.id.editProfileFieldsView)
private val EditProfileView.editProfileButtonsView get() = findViewById<android.view.ViewGroup>(R.id.editProfileButtonsView)
private val EditProfileView.editProfileContentView get() = findViewById<android.view.View>(R.id.editProfileContentView)
private val EditProfileView.progressBarView get() = findViewById<android.widget.ProgressBar>(R.id.progressBarView)
private val EditProfileView.progressTextView get() = findViewById<android.widget.TextView>(R.id.progressTextView)

class EditProfileView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle),
    EditProfileContract,
    ActivityLauncher.PermissionsResultView,
    ActivityLauncher.ActivityServiceView,
    BackPressHandler,
    ViewLifecycle,
    ContactInputView,
    KoinComponent {

    override val screenName = "Profile: Edit profile"

    // Resolved lazily through Koin on first use, which happens inside init.
    private val languageSelectorFactory by inject<LanguageSelector.Factory>()

    lateinit var presenter: EditProfilePresenter

    lateinit var photoEditor: PhotoEditor

    private lateinit var progressMenuView: ProgressMenuView

    private lateinit var languageSelector: LanguageSelector

    // These hold the most recently created phone and email views from showData.
    // updatePhoneRequired needs both of them set.
    private var phoneField: ProfilePhoneView? = null

    private var emailField: ProfileFieldEmailView? = null

    private val disposables = CompositeDisposable()

    init {
        id = R.id.edit_profile
        fitsSystemWindows = true
        orientation = VERTICAL

        inflate(context, R.layout.edit_profile_view, this)

        val toolbar = editProfileToolbar
        // The listener is attached before the menu is inflated, and it routes taps to
        // onMenuItemSelected.
        toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }
        toolbar.inflateMenu(R.menu.edit_profile)

        val itemMenu = toolbar.menu.findItem(R.id.menu_apply)
        // The apply item's action view is cast to ProgressMenuView, so the menu resource must
        // supply that view class for menu_apply.
        progressMenuView = itemMenu.actionView as ProgressMenuView

        // The callback only reads presenter when the locale changes, so presenter can still be
        // unassigned while init runs.
        languageSelector = languageSelectorFactory.create(
            onLocaleChanged = { presenter.onLanguageChanged() },
            cancelable = true
        )
    }

    override fun hideLoading() {
        // hideLoading re-enables the apply action that showLoading disabled.
        progressMenuView.isEnabled = true
        progressMenuView.hideProgress()
    }

    override fun showLoading() {
        // Disabling the apply action while progress shows stops further save taps until
        // hideLoading runs.
        progressMenuView.isEnabled = false
        progressMenuView.showProgress()
    }

    override fun showDiscardDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.common_alert_discard)
            .setCancelable(true)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_yes) { _, _ -> presenter.discard() }
            .show()
    }

    // Only direct children of editProfileFieldsView that are ProfileFieldView are checked, so
    // section headers are skipped. An invalid view with a null field is dropped. Example: phone
    // invalid, email valid, so the result is [phone's field].
    override fun validateViews(): List<ProfileField> = editProfileFieldsView
        .children.mapNotNull { it as? ProfileFieldView<*> }
        .filter { !it.isValid }
        .mapNotNull { it.field }
        .toList()

    override fun showLogoutDialog() {
        AlertDialog.Builder(context)
            .setMessage(R.string.edit_profile_confirm_logout)
            .setCancelable(true)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.edit_profile_logout) { _, _ -> presenter.logout() }
            .show()
    }

    override fun onBackPressed() = presenter.onBackPressed()

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        photoEditor.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewAppeared() {
        // The subscription goes into disposables so that onViewDisappeared can clear it.
        adjustResize()
            .subscribe()
            .let(disposables::add)

        // The presenter is attached only after the resize subscription exists.
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        // Subscriptions are cleared before the presenter detaches, and the keyboard is hidden
        // last.
        disposables.clear()
        presenter.detach()
        hideKeyboard(this)
    }

    override fun setBackButtonVisible(isVisible: Boolean) {
        editProfileToolbar.setNavigationVisible(isVisible)
    }

    fun setNavigationPresenter(presenter: NavigationPresenter) {
        editProfileToolbar.setNavigationPresenter(presenter)
    }

    override fun setProgress(progress: Int) {
        progressBarView.progress = progress

        // The progress integer fills the placeholder in edit_profile_progress_format. For example,
        // setProgress(40) sets the bar to 40 and formats 40 into the label.
        progressTextView.text = String.format(
            resources.getString(R.string.edit_profile_progress_format), progress
        )
    }

    // The phone is required only while neither the email nor the phone is filled.
    private fun updatePhoneRequired(data: EditProfileData) {
        // If any view or key is missing, the method returns without touching isRequired.
        val phoneView = phoneField ?: return
        val emailView = emailField ?: return
        val phoneKey = phoneView.field?.key ?: return
        val emailKey = emailView.field?.key ?: return

        // Example: email filled and phone empty gives !true && !true, which is false, so the phone
        // is optional. If both are empty, the phone is required.
        phoneView.isRequired = !data.values.isFilled(emailKey)
                && !data.values.isFilled(phoneKey)
    }

    override fun showData(data: EditProfileData) {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicates.
        editProfileFieldsView.removeAllViews()

        // Each section adds a header view followed by one view per field, in the order of
        // data.sections.
        data.sections.forEach { section ->
            editProfileFieldsView.addView(ProfileSectionView.create(context, section))

            section.fields.forEach { field ->
                when (field) {
                    is ProfileField.Photo -> {
                        editProfileFieldsView.addView(
                            ProfilePhotoFieldView.create(
                                context,
                                photoEditor,
                                field,
                                data.values,
                                { presenter.onFieldClicked(it) }
                            )
                        )
                    }

                    is ProfileField.Phone -> {
                        phoneField = createPhoneField(
                            context,
                            field,
                            data.values,
                            {
                                // The phone's required state is recomputed before the presenter
                                // hears about the field. It uses the data captured by this
                                // showData call.
                                updatePhoneRequired(data)
                                presenter.onFieldClicked(it)
                            },
                            { presenter.onPhoneFieldClicked(it) }
                        )

                        editProfileFieldsView.addView(phoneField)
                    }

                    is ProfileField.Email -> {
                        emailField = createEmailView(
                            context,
                            field,
                            data.values,
                            {
                                // Email changes also recompute the phone rule, because the phone's
                                // requirement depends on whether email is filled.
                                updatePhoneRequired(data)
                                presenter.onFieldClicked(it)
                            }
                        )

                        editProfileFieldsView.addView(emailField)
                    }

                    is ProfileField.Input -> {
                        editProfileFieldsView.addView(
                            createInputView(
                                context,
                                field,
                                data.values,
                                { presenter.onFieldClicked(it) }
                            )
                        )
                    }
                }
            }
        }

        // Buttons are rebuilt the same way as fields, under a fixed additional-settings header
        // with the settings icon.
        editProfileButtonsView.removeAllViews()

        editProfileButtonsView.addView(
            ProfileSectionView.create(
                context, context.getString(R.string.edit_profile_additional_settings),
                R.drawable.icon_settings_24
            )
        )

        data.buttons.forEach {
            editProfileButtonsView.addView(
                ProfileButtonView.create(context, it) { button -> presenter.onButtonClicked(button) }
            )
        }

        // The appear animation runs once after both containers are filled.
        editProfileContentView.scaleUpAppear()
    }

    override fun showValues(values: ProfileValues) {
        // Only phone views are refreshed. Other field views keep the values they were created
        // with.
        editProfileFieldsView.children.forEachIndexed { _, field ->
            if (field is ProfilePhoneView) {
                // A null key or a missing value ends the chain, so that view keeps its current
                // text. A value that is not a Phone.Value makes the cast throw.
                field.field?.key
                    ?.let { values.get(it) as ProfileField.Phone.Value? }
                    ?.let { field.setValue(it.value) }
            }
        }
    }

    // This is a plain acknowledgement dialog with a single OK button that takes no action.
    override fun showError(messageRes: Int) {
        AlertDialog.Builder(context)
            .setMessage(messageRes)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoEditor.onActivityResult(requestCode, resultCode, data)
    }

    // Returning true marks the apply tap as consumed. Any other item returns false so the toolbar
    // can handle it.
    private fun onMenuItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.menu_apply -> {
            presenter.save()
            true
        }
        else -> false
    }
}
