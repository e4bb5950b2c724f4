package com.allenex.syrefen.services.notifications

import android.content.Context

/**
 * Shows the screen a tapped notification is about, and takes shown notifications down.
 */
interface NotificationsPresenter {

    fun present(context: Context, notification: Notification)

    /** Takes down the shown notifications with these ids. */
    fun dismiss(ids: List<String>)
}
