package com.allenex.syrefen.meetings.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.MeetingInterval
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey
import com.allenex.syrefen.ui.networking.meetings.NetworkingMeetingsTab
import com.allenex.syrefen.views
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Anna, signed in to event 101, invites Boris; Boris confirms through the server; Anna cancels. */
@RunWith(RobolectricTestRunner::class)
class MeetingsTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    private fun waitUntil(view: () -> View? = { null }, condition: () -> Boolean) {
        val holds = com.allenex.syrefen.waitUntil(condition) || com.allenex.syrefen.waitUntil(condition)
        assertTrue("${view()?.let(::texts)} ${get<com.allenex.syrefen.multievent.data.EventsRepository>().getEvent(101)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()?.startDate}", holds)
    }

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private fun signIn(api: UserApi, contact: String): AuthRepository.Credentials {
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        return AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)
    }

    private fun utc(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!

    /** Anna signed in to event 101 in the started app. */
    private fun start(api: UserApi): MainActivity {
        var opened = false
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }
        get<AuthRepository>().saveCredentials(101, signIn(api, "anna.ivanova@example.com")).blockingAwait()
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "device-1")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun anInvitationIsListedAndFollowsTheOtherSidesAnswer() {
        val api = get<UserApi>()
        val activity = start(api)
        api.setMeetingIntervals(101, listOf(MeetingInterval(utc("2027-03-10 10:00"), utc("2027-03-10 11:00")))).blockingGet()

        Flow.get(activity).set(MeetingDetailsKey(101, 1002, null, MeetingAction.INVITE))
        waitUntil({ activity.window.decorView }) { activity.findViewById<View>(R.id.meetingDetailsSend) != null }
        val details = activity.findViewById<View>(R.id.meetingDetailsSend).parent as View
        waitUntil({ details }) { "Boris Petrov" in texts(details) }
        // no time chosen yet: nothing is sent
        details.findViewById<EditText>(R.id.meetingDetailsSubject).setText("Design review")
        details.findViewById<EditText>(R.id.meetingDetailsLocation).setText("Cafe")
        details.findViewById<View>(R.id.meetingDetailsSend).performClick()
        assertTrue("Enter a subject and a place and choose a time." in texts(details))
        details.findViewById<View>(R.id.meetingDetailsDate).performClick()
        val times = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(2, times.count)
        times.performItemClick(null, 1, 1)
        details.findViewById<View>(R.id.meetingDetailsSend).performClick()
        waitUntil { activity.findViewById<View>(R.id.meetingDetailsSend) == null }

        val list = NetworkingMeetingsTab(101).createView(activity)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(list)
        waitUntil({ list }) { texts(list).containsAll(listOf("Boris Petrov", "Design review", "Wed 10 Mar, 10:30, Cafe", "Waiting for an answer")) }

        // Boris confirms from his own sign-in; the list, shown again, follows
        val borisToken = signIn(api, "boris.petrov@example.com").token
        val boris = Api.create<UserApi>(server.apiUrl, Api.httpClient { borisToken })
        val meeting = boris.getMeetings(101).blockingGet().single()
        assertEquals("NEED_CONFIRMATION", meeting.status)
        boris.answerMeeting(101, meeting.id, "confirm").blockingGet()
        content.removeView(list)
        content.addView(list)
        waitUntil({ list }) { "Confirmed" in texts(list) }

        // Anna cancels it from its details: both sides see it canceled
        content.removeView(list)
        Flow.get(activity).set(MeetingDetailsKey(101, 1002, meeting.id, MeetingAction.REJECT))
        waitUntil { activity.findViewById<View>(R.id.meetingDetailsReject)?.isShown == true }
        activity.findViewById<View>(R.id.meetingDetailsReject).performClick()
        waitUntil { activity.findViewById<View>(R.id.meetingDetailsReject) == null }
        assertEquals("CANCELED", boris.getMeetings(101).blockingGet().single().status)
        content.addView(list)
        waitUntil({ list }) { "Canceled" in texts(list) }
    }

    @Test
    fun theLoginAlarmOfAProfileWithoutIntervalsPostsItsNotificationOnceAndItOpensTheIntervals() {
        val activity = start(get())
        val alarm = android.content.Intent().putExtra("alarm.eventId", 101L).putExtra("alarm.profileId", 1001L).putExtra("alarm.type", "login")
        val notifications = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.NotificationManager::class.java))
        com.allenex.syrefen.meetings.service.MeetingsAlarmReceiver().onReceive(activity, alarm)
        waitUntil { notifications.allNotifications.size == 1 }
        com.allenex.syrefen.meetings.service.MeetingsAlarmReceiver().onReceive(activity, alarm) // shown already: nothing
        assertEquals(1, notifications.allNotifications.size)

        val tapped = org.robolectric.Shadows.shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        // the tap delivers the intent to the running activity
        MainActivity::class.java.getDeclaredMethod("onNewIntent", android.content.Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, tapped)
        waitUntil { Flow.get(activity).history.top<Any>() is com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey }
    }
}
