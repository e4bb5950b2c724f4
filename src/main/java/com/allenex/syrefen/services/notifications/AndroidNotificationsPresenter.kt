package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.allenex.syrefen.logging.Log

/**
 * The notifications of the Android status bar; a stored notification is shown under its id as tag.
 */
class AndroidNotificationsPresenter(private val context: Context) : NotificationsPresenter {

    /** The meetings screens that a meetings notification opens are not in the app yet. */
    override fun present(context: Context, notification: Notification) {
        Log.info("Notifications", "No screen for $notification")
    }

    override fun dismiss(ids: List<String>) = ids.forEach { NotificationManagerCompat.from(context).cancel(it, 0) }
}
