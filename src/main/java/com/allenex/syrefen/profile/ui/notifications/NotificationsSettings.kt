package com.allenex.syrefen.profile.ui.notifications

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.profile.NotificationsSettingsNavigator

/**
 * Which notifications the signed-in attendee gets, by section; opened scrolled to a section or a
 * setting when one is given.
 */
object NotificationsSettings {

    interface ViewFactory {
        fun create(context: Context, sectionId: String?, settingKey: String?, navigator: NotificationsSettingsNavigator): View
    }
}
