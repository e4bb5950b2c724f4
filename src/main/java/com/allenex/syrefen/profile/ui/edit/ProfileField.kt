package com.allenex.syrefen.profile.ui.edit

import androidx.annotation.StringRes

/** A field of the profile form, named by its [key] in the backend's profile. */
sealed class ProfileField(val key: String, @StringRes val title: Int) {

    class Photo(key: String, @StringRes title: Int) : ProfileField(key, title)

    class Phone(key: String, @StringRes title: Int) : ProfileField(key, title) {
        /** A phone number as the phone field holds it in [ProfileValues]. */
        data class Value(val value: String)
    }

    class Email(key: String, @StringRes title: Int) : ProfileField(key, title)

    class Input(key: String, @StringRes title: Int) : ProfileField(key, title)

    companion object {
        const val PHOTO = "photoUrl"
        const val PHONE = "phone"
        const val EMAIL = "email"
    }
}
