package com.allenex.syrefen.profile.ui.edit

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.allenex.syrefen.profile.R

/** What the form shows: its [sections] of fields over the [values], and the settings [buttons]. */
class EditProfileData(val sections: List<ProfileSection>, val values: ProfileValues, val buttons: List<ProfileButton>)

class ProfileSection(@StringRes val title: Int, @DrawableRes val icon: Int, val fields: List<ProfileField>)

/** The additional settings under the form. */
enum class ProfileButton(@StringRes val title: Int) {
    HIDE_PROFILE(R.string.edit_profile_hide),
    NOTIFICATIONS(R.string.edit_profile_notifications),
    LOGOUT(R.string.edit_profile_logout)
}
