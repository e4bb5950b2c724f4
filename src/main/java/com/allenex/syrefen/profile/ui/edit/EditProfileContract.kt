package com.allenex.syrefen.profile.ui.edit

import androidx.annotation.StringRes

/** The edit profile form as its presenter drives it. */
interface EditProfileContract {
    fun hideLoading()
    fun showLoading()
    fun showDiscardDialog()

    /** The fields whose input is not valid; empty when all are. */
    fun validateViews(): List<ProfileField>
    fun showLogoutDialog()
    fun setBackButtonVisible(isVisible: Boolean)
    fun setProgress(progress: Int)
    fun showData(data: EditProfileData)
    fun showValues(values: ProfileValues)
    fun showError(@StringRes messageRes: Int)
}
