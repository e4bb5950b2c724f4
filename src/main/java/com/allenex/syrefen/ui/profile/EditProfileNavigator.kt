package com.allenex.syrefen.ui.profile

import android.content.Context
import flow.Flow

/**
 * Where the edit profile screen leaves to, found from its context.
 */
class EditProfileNavigator(private val context: Context) {

    fun close() {
        Flow.get(context).goBack()
    }

    fun openHideProfile() {
        Flow.get(context).set(HideProfileKey())
    }

    fun openNotificationsSettings() {
        Flow.get(context).set(NotificationsSettingsKey(null, null))
    }
}
