/*
 * Builds the profile form's text inputs. A generic view inflates a layout with a title and an
 * input, fills the input from ProfileValues, and writes each edit back before calling onChanged.
 * Subclasses convert between stored values and text: phones as Phone.Value, and e-mails with a
 * format check on validity. The factory functions pick the layout for each field type. The phone
 * field starts required when neither phone nor e-mail is filled.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.ui.edit.ProfileField
import com.allenex.syrefen.profile.ui.edit.ProfileValues

/**
 * A text field of the profile form: its title and input; each edit is written to the values and
 * then reported through onChanged. A required field is valid only when filled.
 */
open class ProfileFieldView<T : ProfileField>(
        context: Context, layout: Int, val field: T?, private val values: ProfileValues,
        private val onChanged: (T) -> Unit
) : LinearLayout(context) {

    /**
     * Inside the setter, field is the backing field and this.field is the profile field. A
     * required title gets an asterisk, so "Phone" becomes "Phone *"; with no profile field the
     * title is cleared.
     */
    var isRequired = false
        set(value) {
            field = value
            title.text = this.field?.let { context.getString(it.title) + if (value) " *" else "" }
        }

    protected val title: TextView
    protected val input: EditText

    init {
        orientation = VERTICAL
        inflate(context, layout, this)
        title = findViewById(R.id.profileFieldTitle)
        input = findViewById(R.id.profileFieldInput)
        // Assigning here runs the setter once so the title appears; the property's initializer
        // does not call the setter.
        isRequired = false
        // The text is set before the watcher is added, so filling from the values neither writes
        // back nor reports a change.
        field?.let { input.setText(text(values.get(it.key))) }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val field = field ?: return
                // Every keystroke stores the converted value, so the values always match what the
                // input shows.
                values.set(field.key, value(s.toString()))
                onChanged(field)
            }
        })
    }

    /**
     * Blank counts as empty, so spaces alone do not satisfy a required field.
     */
    open val isValid: Boolean get() = !isRequired || input.text.isNotBlank()

    protected open fun text(value: Any?) = value?.toString().orEmpty()

    protected open fun value(text: String): Any? = text
}

/**
 * An empty address passes unless the field is required; a filled one must match Android's e-mail
 * pattern.
 */
class ProfileFieldEmailView(context: Context, field: ProfileField.Email, values: ProfileValues, onChanged: (ProfileField.Email) -> Unit) :
        ProfileFieldView<ProfileField.Email>(context, R.layout.edit_profile_item_view_email, field, values, onChanged) {

    /** Also a filled address must look like one. */
    override val isValid get() = super.isValid && (input.text.isBlank() || Patterns.EMAIL_ADDRESS.matcher(input.text).matches())
}

class ProfilePhoneView(context: Context, field: ProfileField.Phone, values: ProfileValues,
                       onChanged: (ProfileField.Phone) -> Unit, onPhoneClicked: (ProfileField.Phone) -> Unit) :
        ProfileFieldView<ProfileField.Phone>(context, R.layout.edit_profile_item_view_phone, field, values, onChanged) {

    init {
        // Gaining focus fires the callback, which lets the presenter prefill an empty number with
        // the dial code.
        input.setOnFocusChangeListener { _, focused -> if (focused) onPhoneClicked(field) }
    }

    fun setValue(value: String) {
        // Equal text is skipped, because setText would fire the watcher and report an unchanged
        // value.
        if (input.text.toString() != value) input.setText(value)
    }

    /**
     * Any stored value that is not a Phone.Value shows as empty.
     */
    override fun text(value: Any?) = (value as? ProfileField.Phone.Value)?.value.orEmpty()

    override fun value(text: String) = ProfileField.Phone.Value(text)
}

fun createInputView(context: Context, field: ProfileField.Input, values: ProfileValues, onChanged: (ProfileField) -> Unit) =
        ProfileFieldView(context, R.layout.edit_profile_item_view_input, field, values, onChanged)

fun createEmailView(context: Context, field: ProfileField.Email, values: ProfileValues, onChanged: (ProfileField) -> Unit) =
        ProfileFieldEmailView(context, field, values, onChanged)

/** The phone starts required while neither it nor the e-mail is filled. */
fun createPhoneField(context: Context, field: ProfileField.Phone, values: ProfileValues,
                     onChanged: (ProfileField) -> Unit, onPhoneClicked: (ProfileField.Phone) -> Unit) =
        ProfilePhoneView(context, field, values, onChanged, onPhoneClicked).apply {
            // Decided once, at creation; filling in the e-mail later does not change it.
            isRequired = !values.isFilled(field.key) && !values.isFilled(ProfileField.EMAIL)
        }
