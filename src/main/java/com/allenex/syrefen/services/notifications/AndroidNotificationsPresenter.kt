/*
 * Posts app notifications in the status bar and routes taps back to screens. present with a
 * builder callback creates one channel, tags the notification by a key derived from its content,
 * lets the caller finish the builder, and then posts it. The two-argument present handles the tap
 * by setting the Flow history to the matching key, and dismiss cancels notifications by tag.
 */
package com.allenex.syrefen.services.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow

/**
 * The notifications of the Android status bar; a stored notification is shown under its id as tag.
 */
class AndroidNotificationsPresenter(private val context: Context) : NotificationsPresenter {

    /** A tapped notification opens the screen it is about. */
    override fun present(context: Context, notification: Notification) = when (notification) {
        is Notification.MeetingsTimeSettings -> Flow.get(context).set(MeetingsIntervalsSettingsKey(notification.eventId))
    }

    /** Posts [notification] in the status bar; tapping it opens the main activity with it in the "notification" extra. */
    fun present(notification: Notification, configure: (NotificationCompat.Builder) -> Unit) {
        // Notification channels exist only from API 26 (O) on; creating an existing channel again
        // does not fail, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(context, MainActivity::class.java).putExtra("notification", notification)
        // The tag's hash is the PendingIntent request code, so notifications with different tags
        // get their own intents, and FLAG_UPDATE_CURRENT refreshes the extras when the same tag is
        // posted again.
        val builder = NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.icon_info_32)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, tag(notification).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        when (notification) {
            is Notification.MeetingsTimeSettings -> builder.setContentTitle(notification.title)
        }
        // Runs after the title is set, so the caller can override it or add more content.
        configure(builder)
        // Posted under the tag with id 0, so posting the same tag again replaces the notification
        // already shown.
        NotificationManagerCompat.from(context).notify(tag(notification), 0, builder.build())
    }

    /**
     * Cancels with id 0 to match how notify posts, so the ids passed in must be the tags.
     */
    override fun dismiss(ids: List<String>) = ids.forEach { NotificationManagerCompat.from(context).cancel(it, 0) }

    /**
     * For example, profileId 7 gives the tag "meetings.7", which allows one notification per
     * profile.
     */
    private fun tag(notification: Notification) = when (notification) {
        is Notification.MeetingsTimeSettings -> "meetings.${notification.profileId}"
    }

    private companion object {
        const val CHANNEL = "app"
    }
}
