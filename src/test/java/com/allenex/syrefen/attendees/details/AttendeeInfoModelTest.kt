/*
 * Checks the rows that AttendeeInfoModel builds for one person against the seeded event 101 on a
 * local BackendServer. items() builds a model, asks it to load, takes the first emission of its
 * row stream and then disposes it, so each call stands alone. Before that, the test sets a device
 * ANDROID_ID and the en-US locale and opens the event through Events.Manager, waiting until the
 * open completes. The expected list shows how groups come out: a header, its rows, then a spacing
 * item.
 */
package com.allenex.syrefen.attendees.details

import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoModel
import com.allenex.syrefen.attendees.ui.details.info.adapter.GroupHeaderItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.LinkInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.SocialInfoItem
import com.allenex.syrefen.attendees.ui.details.info.adapter.TextInfoItem
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.common.adapter.items.SpaceItem
import com.allenex.syrefen.waitUntil
import com.minyushov.adapter.ModularItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/** The rows of a person's info tab: contact fields by the event's profile groups. */
@RunWith(RobolectricTestRunner::class)
class AttendeeInfoModelTest : KoinComponent {
    private val server = BackendServer().start()

    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    private fun items(attendeeId: Long): List<ModularItem> {
        // Event 101 and the given person, viewed with the attendee role.
        val model = AttendeeInfoModel(RuntimeEnvironment.getApplication(), 101, attendeeId, AttendeeRole.ATTENDEE)
        model.loadAttendee()
        // blockingFirst waits for the first list of rows; the model is disposed afterwards because
        // it is not used again.
        return model.attendeeInfoItems().blockingFirst().also { model.dispose() }
    }

    @Test
    fun fieldsShowByGroupThePhoneInternationalSocialPagesWithoutSchemeAndGroupsWithoutValuesNot() {
        // Gives the Robolectric device a fixed ANDROID_ID before the event opens.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, "device-1")
        // English, so that group titles and field labels come out as the strings expected below.
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        var opened = false
        // openEvent completes asynchronously, and the flag lets waitUntil hold until it has.
        get<Events.Manager>().openEvent(101).subscribe { opened = true }
        waitUntil { opened }

        // The phone is a link row, while city, company and position are plain text rows. The
        // social row shows its address without the scheme and with a filled icon.
        assertEquals(listOf(
            GroupHeaderItem(1, "Contacts", R.drawable.icon_contacts_24), LinkInfoItem("phone", "Phone", "+1 555-010-0026"),
            TextInfoItem("city", "City", "Riga"), SpaceItem(R.dimen.space_20),
            GroupHeaderItem(2, "About", R.drawable.icon_about_24), TextInfoItem("company", "Company", "Initech"),
            TextInfoItem("position", "Position", "Product manager"), SpaceItem(R.dimen.space_20),
            GroupHeaderItem(3, "Social", R.drawable.icon_social_24),
            SocialInfoItem("twitter", "Twitter", "twitter.com/artemz", R.drawable.icon_twitter_filled_16), SpaceItem(R.dimen.space_20)
        ), items(1027))
        // Anna has no social page: her Social group gets no header
        assertEquals(listOf("Contacts", "About"), items(1001).filterIsInstance<GroupHeaderItem>().map { it.title })
        // a phone given without its country code is shown as given
        assertEquals(LinkInfoItem("phone", "Phone", "8 (555) 010-0031"), items(1032)[1])
    }
}
