package com.allenex.syrefen.ui.attendees

import com.allenex.syrefen.startWithEventOpen
import com.allenex.syrefen.waitUntil
import com.allenex.syrefen.views
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.attendees.data.AttendeeRole
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/** The attendees list as the app opens it from its key, and a person's details from a tap on them: call, save contact. */
@RunWith(RobolectricTestRunner::class)
class AttendeesKeyTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()


    private fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun aPersonTappedInTheListOpensTheirDetails() {
        val activity = startWithEventOpen(101)
        val flow = Flow.get(activity)
        waitUntil { flow.history.top<Any>() is AuthRootKey }

        flow.set(AttendeesKey("attendees", 101, AttendeeRole.ATTENDEE))
        val content = activity.findViewById<ViewGroup>(R.id.root_content_container)
        waitUntil { views(content).any { it is TextView && it.text.startsWith("Artem") } }
        views(content).first { row -> row.parent is RecyclerView && views(row).any { it is TextView && it.text.startsWith("Artem") } }.performClick()

        waitUntil { flow.history.top<Any>() == AttendeeKey(101, 1027, null, AttendeeRole.ATTENDEE) && "Riga" in texts(content) }
        assertEquals(listOf("Artem Zaitsev", "In my favourites", "Save contact", "Contacts", "Phone", "+1 555-010-0026", "City", "Riga"),
            texts(content).take(8))

        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1 555-010-0026"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        (views(content).first { it is TextView && it.text.toString() == "+1 555-010-0026" }.parent as View).performClick()
        assertEquals(dial.toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
        views(content).first { it is TextView && it.text.toString() == "Save contact" }.performClick()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT to "Artem Zaitsev", insert.action to insert.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("+15550100026", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }
}
