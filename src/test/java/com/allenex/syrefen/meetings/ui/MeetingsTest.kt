/*
 * Runs the meetings features end to end on MainActivity against a local BackendServer seeded with
 * event 101. Users sign in through the PIN API, with each PIN read from the server's log. The
 * app's credentials are stored before the activity starts, so it opens signed in. Navigation works
 * by tapping shown texts and waiting on the top key of the Flow history. A second attendee answers
 * through a UserApi of his own so the test can watch the app's list follow. Other tests cover the
 * alarm set after a sign-in and the notifications it posts.
 */
package com.allenex.syrefen.meetings.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.common.Api
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.attendees.ui.details.meetings.AttendeeMeetingItemView
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.enterpin.AuthEnterPinModel
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.services.notifications.AndroidNotificationsPresenter
import com.allenex.syrefen.services.notifications.Notification
import com.allenex.syrefen.ui.EventKey
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalSelectionKey
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.networking.NetworkingKey
import com.allenex.syrefen.shownText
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

/**
 * Anna, signed in, opens event 101 from the events list, sets her free times and invites Jonas from
 * his MEETING tab to a time and a place; Jonas answers through the server.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingsTest : KoinComponent {
    /**
     * Started with the test instance, so its URL is ready for init, and closed after each test.
     */
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    /**
     * Waits with the shared waitUntil and, only if that times out, waits once more, giving slow
     * screens a second period. On failure the message lists the texts shown under view(), or
     * "null" when no view was passed.
     */
    private fun waitUntil(view: () -> View? = { null }, condition: () -> Boolean) =
        assertTrue("${view()?.let(::texts)}", com.allenex.syrefen.waitUntil(condition) || com.allenex.syrefen.waitUntil(condition))

    /**
     * Keeps only visible views, each reduced to its shown text, and drops those that show none.
     */
    private fun texts(view: View) = views(view).filter { it.isShown }.mapNotNull(::shownText)

    private fun top(activity: MainActivity): Any = Flow.get(activity).history.top()

    /** Taps the shown view with [text] (or the nearest clickable one holding it), once the screen's transition is over. */
    private fun tap(activity: MainActivity, text: String, index: Int = 0) {
        val root = activity.window.decorView
        // Waits until at least index + 1 matching views are shown, then idles the main looper for
        // a second so a running transition ends before the tap. The click climbs to the first view
        // with a listener, and first() throws if none has one.
        waitUntil({ root }) { views(root).count { it.isShown && shownText(it) == text } > index }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val view = views(root).filter { it.isShown && shownText(it) == text }[index]
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    private fun signIn(api: UserApi, contact: String): AuthRepository.Credentials {
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        // The PIN is taken from the newest server log line, so nothing else may log between
        // requestPin and this read. The !! fails if that line holds no PIN.
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        // A verification that returns no attendee id or no token throws here.
        return AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)
    }

    /** Anna, signed in, starts the app: the events list is shown, stored, and event 101 opened from it. */
    private fun start(): MainActivity {
        // Saved before the activity is built, so the app starts signed in for event 101.
        get<AuthRepository>().saveCredentials(101, signIn(get(), "anna.ivanova@example.com")).blockingAwait()
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The events list shows the seeded event's title; tapping it and then "Open" leads to the
        // event's menu.
        tap(activity, "Mobile Dev Summit 2027")
        waitUntil { top(activity) is EventKey }
        tap(activity, "Open")
        waitUntil { top(activity) is MenuKey }
        return activity
    }

    /**
     * Enters start and end as HH:mm text and saves. A refused pair keeps the form open and shows
     * an error line instead.
     */
    private fun addInterval(activity: MainActivity, from: String, to: String) {
        activity.findViewById<EditText>(R.id.meetingsIntervalStart).setText(from)
        activity.findViewById<EditText>(R.id.meetingsIntervalEnd).setText(to)
        activity.findViewById<View>(R.id.meetingsIntervalSave).performClick()
    }

    @Test
    fun intervalsThenAnInvitationWithATimeAndAPlaceListedAsTheOtherSideAnswers() {
        val activity = start()
        val root = activity.window.decorView
        tap(activity, "Meetings")
        tap(activity, "Times for meetings")
        // the event's three days; the first day gets 10:00-11:00 (after a refused end before the start) and 14:00-15:00
        waitUntil({ root }) { texts(root).containsAll(listOf("Wed 10 Mar", "Thu 11 Mar", "Fri 12 Mar")) }
        tap(activity, "Add")
        waitUntil { top(activity) is MeetingsIntervalSelectionKey }
        addInterval(activity, "11:00", "10:00")
        // The refused pair leaves the form and its error in place, and the valid pair is entered
        // on the same form.
        assertTrue("Enter a start and a later end within the day, as HH:mm." in texts(root))
        addInterval(activity, "10:00", "11:00")
        waitUntil({ root }) { "10:00–11:00" in texts(root) }
        tap(activity, "Add")
        waitUntil { top(activity) is MeetingsIntervalSelectionKey }
        addInterval(activity, "14:00", "15:00")
        waitUntil({ root }) { "14:00–15:00" in texts(root) }
        // the second one removed: the first stays, here and on the server
        tap(activity, "Remove", 1)
        waitUntil({ root }) { "14:00–15:00" !in texts(root) && "10:00–11:00" in texts(root) }
        // Reads the intervals back from the server through the app's UserApi, confirming the
        // removal was sent and not only shown.
        assertEquals(1, get<UserApi>().getMeetingIntervals(101).blockingGet().size)
        tap(activity, "Done")
        waitUntil { top(activity) is NetworkingKey }

        // from the empty list's search, Jonas's MEETING tab: invite him, Design review at 10:30 in Room 101
        tap(activity, "Find someone to meet")
        waitUntil { top(activity) is AttendeesSearchKey }
        // Typing the name narrows the search results so the attendee's row can be tapped.
        activity.findViewById<EditText>(R.id.attendees_search_input).setText("Jonas")
        tap(activity, "Jonas Weber")
        tap(activity, "Invite to a meeting")
        waitUntil({ root }) { top(activity) is MeetingDetailsKey && "Jonas Weber" in texts(root) }
        activity.findViewById<EditText>(R.id.meetingDetailsSubject).setText("Design review")
        // The date field opens a list of time slots, and a slot is chosen by tapping its text.
        activity.findViewById<View>(R.id.meetingDetailsDate).performClick()
        tap(activity, "Wed 10 Mar, 10:30")
        waitUntil { top(activity) is MeetingDetailsKey }
        activity.findViewById<View>(R.id.meetingDetailsLocation).performClick()
        tap(activity, "Room 101")
        waitUntil({ root }) { top(activity) is MeetingDetailsKey && texts(root).containsAll(listOf("Design review", "Wed 10 Mar, 10:30", "Room 101")) }
        activity.findViewById<View>(R.id.meetingDetailsSend).performClick()
        // back on his tab the meeting waits for his answer; its options: the chat with Jonas
        waitUntil({ root }) { top(activity) is AttendeeKey && texts(root).containsAll(listOf("Design review", "Wed 10 Mar, 10:30", "Room 101")) }
        // The one visible meeting row opens an AlertDialog of options. Item 0 is chosen, and the
        // next wait expects the chat to appear.
        views(root).filterIsInstance<AttendeeMeetingItemView>().single { it.isShown }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        waitUntil { top(activity) is AttendeeKey && activity.findViewById<View>(R.id.chatMessagesView)?.isShown == true }
        // Each round presses back only while the networking screen is not on top, then waits until
        // it is or the history has shrunk. This lets one press take effect before the next, and
        // rounds after arriving do nothing.
        repeat(4) { // back through the chat, his details and the search
            val size = Flow.get(activity).history.size()
            if (top(activity) !is NetworkingKey) activity.onBackPressed()
            com.allenex.syrefen.waitUntil { top(activity) is NetworkingKey || Flow.get(activity).history.size() < size }
        }
        waitUntil { top(activity) is NetworkingKey }
        waitUntil({ root }) { texts(root).containsAll(listOf("Jonas Weber", "Design review", "Wed 10 Mar, 10:30, Room 101", "Waiting for an answer")) }

        // Jonas sees it to answer; he confirms, then rejects: Anna's list, opened again, follows
        val jonasToken = signIn(get(), "jonas.weber@example.com").token
        val jonas = Api.create<UserApi>(server.apiUrl, Api.httpClient { jonasToken })
        val meeting = jonas.getMeetings(101).blockingGet().single()
        // The invitee sees the new meeting as NEED_CONFIRMATION while the inviter's list shows it
        // as waiting for an answer.
        assertEquals("NEED_CONFIRMATION", meeting.status)
        // After each answer the list is left and opened again through the menu, so it shows the
        // server's current status: confirm gives Confirmed, reject gives Canceled.
        for ((answer, shown) in listOf("confirm" to "Confirmed", "reject" to "Canceled")) {
            jonas.answerMeeting(101, meeting.id, answer).blockingGet()
            activity.onBackPressed()
            waitUntil { top(activity) is MenuKey }
            tap(activity, "Meetings")
            waitUntil({ root }) { shown in texts(root) }
        }
    }

    @Test
    fun aSignInSetsTheLoginAlarmWhoseNotificationWithoutIntervalsOpensThem() {
        val activity = start()
        // Anna signs in by PIN again: the sign-in, stored, sets the login alarm, due at once
        val pinEntry = AuthEnterPinModel(RegistrationScopeModel().apply {
            confirmationType = ConfirmationType.EMAIL; contact = "anna.ivanova@example.com" }, AuthSource.MEETINGS)
        pinEntry.resendPin().blockingGet()
        pinEntry.verifyPin(Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1])
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait()
        val alarms = org.robolectric.Shadows.shadowOf(activity.application.getSystemService(android.app.AlarmManager::class.java))
        // Exactly one alarm is scheduled, and it is due now or earlier, so firing it right away is
        // what would happen on the device.
        val alarm = alarms.scheduledAlarms.single()
        assertTrue(alarm.triggerAtMs <= System.currentTimeMillis())
        val notifications = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.NotificationManager::class.java))
        // Firing delivers the alarm, which should post the one notification the next wait looks
        // for.
        alarms.fireAlarm(alarm)
        waitUntil { notifications.allNotifications.size == 1 }

        // The intent saved in the notification's PendingIntent is what a tap would send.
        // onNewIntent is protected, so it is called through reflection with isAccessible.
        // getDeclaredMethod only finds it because MainActivity declares it itself.
        val tapped = org.robolectric.Shadows.shadowOf(notifications.allNotifications[0].contentIntent).savedIntent
        // the tap delivers the intent to the running activity
        MainActivity::class.java.getDeclaredMethod("onNewIntent", android.content.Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, tapped)
        // Without any intervals set, the notification leads to the meeting-times settings.
        waitUntil { top(activity) is MeetingsIntervalsSettingsKey }
    }

    @Test
    fun aTappedNotificationOpensItsOwnEventThoughAnotherCameLater() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Two notifications for different events, the later one for event 102.
        val presenter = AndroidNotificationsPresenter(context)
        presenter.present(Notification.MeetingsTimeSettings(101, 1001, "Free times")) {}
        presenter.present(Notification.MeetingsTimeSettings(102, 1002, "Free times")) {}
        val shown = org.robolectric.Shadows.shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        // Each content intent must still carry its own event id in the "notification" extra.
        // PendingIntents that Android treats as equal share one set of extras, which would make
        // both read 102. Sorting makes the check independent of the order the notifications are
        // listed in.
        assertEquals(listOf(101L, 102L), shown.map { org.robolectric.Shadows.shadowOf(it.contentIntent).savedIntent
            .getParcelableExtra<Notification.MeetingsTimeSettings>("notification")!!.eventId }.sorted())
    }
}
