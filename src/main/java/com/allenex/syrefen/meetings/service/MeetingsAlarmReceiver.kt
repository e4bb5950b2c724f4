/*
 * Shows a notification asking the user to set up meeting intervals, at most once per profile after
 * sign-in. setLoginAlarm reads the event's locale and settings and, when meetings are enabled,
 * sets an alarm due at once that broadcasts eventId, profileId and the "login" type back to this
 * receiver. onReceive checks those extras and records the shown flag for the profile. It then
 * queries the profile's intervals on the io scheduler and, if there are none, presents a localized
 * notification on the main thread.
 */
package com.allenex.syrefen.meetings.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.android.createLocalizedContext
import com.allenex.syrefen.api.content.entities.meetingsEnabled
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.notifications.AndroidNotificationsPresenter
import com.allenex.syrefen.services.notifications.Notification
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.Locale

/**
 * A broadcast receiver implementation for the alarms system.
 */
// Its services are looked up on first use: the host may build the receiver before the app has started Koin
internal class MeetingsAlarmReceiver : BroadcastReceiver(), KoinComponent {
    private val preferences: Preferences by lazy { get<Preferences>() }
    private val locales: AppLocaleManager by lazy { get<AppLocaleManager>() }
    private val meetings: MeetingsRepository by lazy { get<MeetingsRepository>() }
    private val presenter: AndroidNotificationsPresenter by lazy { get<AndroidNotificationsPresenter>() }

    /**
     * The interval query runs asynchronously after onReceive returns, and the subscription isn't
     * stored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // -1 marks a missing extra, so an event whose real id is -1 is also rejected.
        val eventId = intent.getLongExtra(IntentKeyEventId, -1)
        if (eventId == -1L) {
            Log.error("MeetingAlarm", "Unable to display alarm notification: eventId is missing")
            return
        }

        val profileId = intent.getLongExtra(IntentKeyProfileId, -1)
        if (profileId == -1L) {
            Log.error("MeetingAlarm", "Unable to display alarm notification: profileId is missing")
            return
        }

        val alarmType = intent.getStringExtra(IntentKeyType)
        if (alarmType == null) {
            Log.error("MeetingAlarm", "Unable to display alarm notification: type is missing")
            return
        }

        // Trying to display only a single "login" warning notification.
        if (alarmType == Login) {
            // For profileId 42 the key is "meetings.alarms.loginAlarmShown.42", and Locale.US
            // keeps the digits ASCII.
            val shownKey = String.format(Locale.US, "meetings.alarms.loginAlarmShown.%s", profileId)
            val loginAlarmShown = preferences.getBoolean(shownKey, false)
            if (loginAlarmShown) {
                Log.error("MeetingAlarm", "Unable to display alarm notification: alarm after login already shown")
                return
            }

            // The flag is written before intervals are checked, so the login alarm is skipped for
            // this profile even if the query finds intervals or fails.
            preferences.putBoolean(shownKey, true)
        }

        // An empty Maybe becomes false through toSingle(false), so a profile with no stored
        // intervals gets the notification.
        meetings
            .getMeetingIntervals(profileId)
            .map { intervals -> intervals.isNotEmpty() }
            .toSingle(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { alreadyConfigured ->
                if (alreadyConfigured) {
                    // Don't show the notification if the intervals are already configured.
                    Log.error("MeetingAlarm", "Unable to display alarm notification: intervals already configured")
                    // This leaves only the lambda, and the success still reaches the empty
                    // subscribe handler.
                    return@doOnSuccess
                }

                // The title and text use the app's chosen locale instead of the context's default
                // configuration.
                val localized = context.createLocalizedContext(locales.getCurrentLocale().locale)

                val title = localized.getString(R.string.meetings_intervals_settings)
                val text = localized.getString(R.string.meetings_alert_configure_intervals)

                val data = Notification.MeetingsTimeSettings(eventId, profileId, title)
                // The builder callback adds expanded text and a ticker on top of the presenter's
                // own setup.
                presenter.present(data) { builder ->
                    builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
                    builder.setTicker(text)
                }
            }
            .subscribe({}, { error ->
                Log.error("MeetingAlarm", "Unable to display alarm notification: ${error.message}")
            })
    }

    /**
     * The companion is a KoinComponent too, so setLoginAlarm can resolve services without an
     * instance.
     */
    companion object : KoinComponent {
        /**
         * setLoginAlarm writes these extra keys and onReceive reads them, so both sides must agree
         * on them.
         */
        private const val IntentKeyEventId = "alarm.eventId"
        private const val IntentKeyProfileId = "alarm.profileId"
        private const val IntentKeyType = "alarm.type"
        private const val Login = "login"

        /**
         * Once the sign-in of [profileId] to [eventId] is stored: the "login" alarm, due at once, when the
         * event's stored settings have meetings on; nothing otherwise.
         */
        fun setLoginAlarm(eventId: Long, profileId: Long): Completable = get<EventContentInfoRepository>().currentLocale(eventId)
            .flatMap { get<EventSettingsRepository>().getSettings(eventId, it) }
            .filter { it.meetingsEnabled }
            .doOnSuccess {
                val context = get<Context>()
                val intent = Intent(context, MeetingsAlarmReceiver::class.java).putExtra(IntentKeyEventId, eventId)
                    .putExtra(IntentKeyProfileId, profileId).putExtra(IntentKeyType, Login)
                // The request code is the profile id truncated to Int. For the same profile,
                // FLAG_UPDATE_CURRENT reuses the PendingIntent with new extras, and
                // AlarmManager.set replaces any pending alarm for it.
                val operation = PendingIntent.getBroadcast(context, profileId.toInt(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC, System.currentTimeMillis(), operation)
            }
            .ignoreElement()
            .onErrorComplete()
    }
}
