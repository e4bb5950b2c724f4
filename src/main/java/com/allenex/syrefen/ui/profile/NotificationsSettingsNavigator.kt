package com.allenex.syrefen.ui.profile

import android.content.Context
import flow.Flow

/** Where the notification settings go: back to the screen below them. */
class NotificationsSettingsNavigator(private val context: Context) {

    fun close() {
        Flow.get(context).goBack()
    }
}
