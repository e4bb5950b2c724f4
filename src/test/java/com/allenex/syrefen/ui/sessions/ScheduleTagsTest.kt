/*
 * Drives the schedule's tag chooser, session details, attachments and questions in a Robolectric
 * app backed by a local BackendServer. The tall screen qualifier means more of each list is laid
 * out as views. open starts the app on event 101, keeps the content container for the helpers, and
 * waits for AuthRootKey. Each test then sets a key on Flow directly. The helpers look only at
 * shown views, and tap clicks the last shown TextView with the exact text. The attachment test
 * registers a PDF viewer in the shadow package manager, to cover both the no-app dialog and the
 * view intent.
 */
package com.allenex.syrefen.ui.sessions

import com.allenex.syrefen.startWithEventOpen
import android.view.View
import android.view.ViewGroup
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.CheckBox
import android.widget.EditText
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.services.app.CurrentEventStore
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.WebKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** Tags, locations and a session's people, files and questions, from the seeded event's synced content. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a speaker's details draw their sessions' precomputed text
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ScheduleTagsTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    /**
     * Set by open; every helper reads views under it.
     */
    private lateinit var content: ViewGroup

    private fun open(): Flow {
        val activity = startWithEventOpen(101)
        content = activity.findViewById(R.id.root_content_container)
        return Flow.get(activity).also { flow -> waitUntil { flow.history.top<Any>() is AuthRootKey } }
    }

    private fun shown() = views(content).filter { it.isShown }

    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * When a text appears more than once, the last one in traversal order is clicked; last()
     * throws if none is shown.
     */
    private fun tap(text: String) = shown().last { it is TextView && it.text == text }.performClick()

    @Test
    fun tagsPickedFilterTheScheduleUntilSkipped() {
        val flow = open()
        flow.set(ScheduleTagsKey(101, "schedule", true))
        waitUntil { "Design" in texts() }
        // The tag checkboxes must appear with these labels in this order.
        assertEquals(listOf("AI", "Cloud", "Design", "Mobile"), shown().filterIsInstance<CheckBox>().map { it.text })
        tap("Design")
        content.findViewById<View>(R.id.tags_apply).performClick()
        // Applying the tags pushes ScheduleKey, and a session carrying the picked tag must load.
        waitUntil { flow.history.top<Any>() is ScheduleKey && "Serverless in practice" in texts() }
        assertTrue(texts().containsAll(listOf("Designing for small screens", "Serverless in practice")))
        // A session without the picked tag is left out.
        assertTrue("Opening keynote" !in texts())

        // The filter reopens the choice with the tag still picked; skipping shows every session.
        tap("Filter by tags")
        waitUntil { "AI" in texts() }
        // Reopening the chooser keeps only the earlier pick checked.
        assertEquals(listOf("Design"), shown().filterIsInstance<CheckBox>().filter { it.isChecked }.map { it.text })
        content.findViewById<View>(R.id.tags_skip).performClick()
        // Skipping clears the filter, so the untagged session returns.
        waitUntil { "Opening keynote" in texts() }
    }

    @Test
    fun detailsShowSpeakersPlaceAndAttachmentsThatOpenTheirScreens() {
        val flow = open()
        flow.set(SessionKey(502, ""))
        waitUntil { "Slides" in texts() }
        assertTrue(texts().containsAll(listOf("Designing for small screens", "Room 101", "Greta Berg", "Slides")))

        flow.set(SessionKey(503, ""))
        waitUntil { "Room 102" in texts() }
        tap("Room 102") // no map pin marks this place: the sessions held there
        waitUntil { "Opening keynote (day 3)" in texts() }
        // Tapping the place opens its sessions list, keyed by event, place id and LOCATION type.
        assertEquals(SessionsKey(101, 13, Sessions.Type.LOCATION), flow.history.top<Any>())
        // Leaving out empty texts and texts with a colon, such as times, leaves each session's
        // title followed by its tags.
        assertEquals(listOf("Serverless in practice", "AI, Design", "Offline first on Android (day 2)", "AI, Design", "Opening keynote (day 3)", "AI, Design"),
            texts().filter { it.isNotEmpty() && ":" !in it })

        flow.set(SessionKey(502, ""))
        waitUntil { "Slides" in texts() }
        (shown().last { it is TextView && it.text == "Slides" }.parent as View).performClick() // the row, beside its action
        // Here waitUntil's Boolean result is asserted, so a timeout fails the test.
        assertTrue(waitUntil { flow.history.top<Any>() is WebKey })
        flow.set(SessionKey(502, ""))
        waitUntil { "Greta Berg" in texts() }
        // Tapping a speaker's name opens that attendee's screen.
        tap("Greta Berg")
        assertTrue(waitUntil { flow.history.top<Any>() is AttendeeKey })
    }

    @Test
    fun anAttachmentsActionDownloadsItsFileAndOpensItInAViewerElseSaysNoAppOpensIt() {
        val flow = open()
        flow.set(SessionKey(502, ""))
        waitUntil { "Slides" in texts() }
        // Clicks the single shown view described as Download; single() throws if there is not
        // exactly one.
        fun download() = shown().single { it.contentDescription == "Download" }.performClick()
        download() // no viewer app on the device
        // With no activity able to view the file, a dialog shows this message instead.
        assertTrue(waitUntil { (ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message))?.text?.toString() == "No app on this device opens this file." })
        // The dialog is dismissed before the second download.
        ShadowDialog.getLatestDialog().dismiss()

        val activity = content.context as android.app.Activity
        val viewer = ComponentName("com.example.viewer", "com.example.viewer.PdfActivity")
        // The activity declares VIEW with the default category and the PDF type, so an implicit
        // view intent for a PDF resolves to it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf") })
        download()
        // peekNextStartedActivity waits without consuming the intent; nextStartedActivity then
        // takes it.
        assertTrue(waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val view = shadowOf(activity).nextStartedActivity
        // The intent points at the file through the app's content provider, with its MIME type
        // set.
        assertEquals(listOf(Intent.ACTION_VIEW, "content://com.allenex.forumrg.mvproduction/attachments/slides-502.pdf", "application/pdf"),
            listOf(view.action, view.data.toString(), view.type))
        // the file behind the provider's uri is the one the backend replacement serves
        assertEquals(javaClass.getResource("/server/files/slides-502.pdf")!!.readText(),
            java.io.File(activity.cacheDir, "attachments/slides-502.pdf").readText())
    }

    @Test
    fun aQuestionAskedSignedInIsListedWithALikeTheUserCanChange() {
        val flow = open()
        val user = get<UserApi>()
        user.requestPin(101, PinRequest(ConfirmationType.EMAIL, "anna.ivanova@example.com")).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val signedIn = user.verifyPin(101, PinVerification(ConfirmationType.EMAIL, "anna.ivanova@example.com", pin)).blockingGet()
        // The current event is set before the credentials are saved, unlike in the helper sign-ins
        // elsewhere.
        get<CurrentEventStore>().setCurrentEventId(101)
        get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(signedIn.attendeeId!!, signedIn.token!!)).blockingAwait()
        flow.set(SessionKey(501, ""))
        waitUntil { "Will the slides be shared?" in texts() }
        assertTrue("Which libraries do you use?" !in texts()) // another attendee's, not yet moderated

        tap("Ask") // a blank question is refused
        // A blank question brings up the refusal text rather than a list entry.
        assertTrue(waitUntil { "The question was not sent" in texts() })
        shown().filterIsInstance<EditText>().single().setText("How long is the break?")
        tap("Ask")
        // The EditText is left out because the input may still hold the same text as the listed
        // question.
        fun asked() = shown().lastOrNull { it is TextView && it !is EditText && it.text.toString() == "How long is the break?" }
        assertTrue(waitUntil { asked() != null })
        // The like checkbox is the only one among the question's siblings.
        fun like() = views(asked()!!.parent as View).filterIsInstance<CheckBox>().single()
        assertEquals("0", like().text)
        like().performClick()
        // A first click counts the like and checks the box.
        assertTrue(waitUntil { like().text == "1" && like().isChecked })
        like().performClick()
        // A second click removes the like again.
        assertTrue(waitUntil { like().text == "0" && !like().isChecked })
    }
}
