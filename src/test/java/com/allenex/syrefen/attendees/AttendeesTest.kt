/*
 * Drives MainActivity end to end under Robolectric against a local BackendServer and checks what a
 * user would see rather than internal state. The class's initializer points Koin's api.url
 * property at the server before any activity starts. open() then walks from the event's sign-in
 * screen back into the event's menu. The helpers read the screen by walking shown views and their
 * texts, and tap() climbs from a matching text to the nearest clickable ancestor. Navigation is
 * checked through Flow's history of keys, and checks that depend on loading or paging go through
 * waitUntil.
 */
package com.allenex.syrefen.attendees

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.shownText
import com.allenex.syrefen.startWithEventOpen
import com.allenex.syrefen.ui.LargePhotoItem
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.attendees.AttendeeKey
import com.allenex.syrefen.ui.sessions.SessionKey
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.layouts.LargePhotoView
import com.allenex.syrefen.ui.registration.AuthRootKey
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
import com.google.android.material.tabs.TabLayout
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.BackendServer

/**
 * The attendees and speakers of the seeded event as a user reaches them from the event's menu: lists, favourites,
 * search and a person's details (drawn natively: Robolectric's default paint never matches a precomputed text's, which
 * the details' session rows use).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttendeesTest : KoinComponent {
    /**
     * Started when the instance is built, and JUnit 4 builds a fresh instance per test method, so
     * each test gets its own server; stop() closes it afterwards.
     */
    private val server = BackendServer().start()

    /**
     * Runs in the initializer, before any test starts the activity, so the property is already set
     * when the app looks it up.
     */
    init {
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    /**
     * Set by open(), and the flow and content getters read it, so they work only after open(); the
     * last test never uses them.
     */
    private lateinit var activity: MainActivity
    private val flow get() = Flow.get(activity)
    /**
     * These are getters rather than stored values, so each call sees the current activity and its
     * current view tree.
     */
    private val content get() = activity.findViewById<ViewGroup>(R.id.root_content_container)

    /**
     * Keeps those views from views(view) whose isShown holds, which needs the view and each of its
     * ancestors to be visible.
     */
    private fun shown(view: View = content) = views(view).filter { it.isShown }
    /**
     * The texts keep the order of views(), and the tests compare slices of this list, so that
     * order matters.
     */
    private fun texts(view: View = content) = shown(view).mapNotNull(::shownText)
    /**
     * Takes the last shown view with the id, so when two stacked screens both hold a page with
     * that id, the later one wins. It throws if no such view is shown.
     */
    private fun page(id: Int = R.id.id_tab_attendees) = shown().last { it.id == id }
    /**
     * Throws if no list is shown yet, so callers first wait for one of its texts to appear.
     */
    private fun list(root: View = page()) = shown(root).filterIsInstance<RecyclerView>().first()
    /**
     * Reads only the list's attached children in layout order, which are the rows laid out on
     * screen and not the whole adapter. An entry is null for a row without shown text.
     */
    private fun names(root: View = page()) = list(root).let { list -> (0 until list.childCount).map { shownText(list.getChildAt(it)) } }

    /** Taps the shown text's nearest clickable view. */
    private fun tap(text: String, root: View = activity.window.decorView) {
        // When the text never appears, the failure message lists every text on the window along
        // with Flow's history, which shows where navigation ended up.
        assertTrue("$text in ${texts(activity.window.decorView)} ${flow.history.framesFromBottom<Any>().toList()}", waitUntil { text in texts(root) })
        // Starts from the last shown view with exactly this text and walks up its parents. first()
        // throws if neither the view nor any ancestor has a click listener.
        generateSequence(shown(root).last { shownText(it) == text }) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
    }

    /** The app started with the seeded event open; its sign-in left, the event opened again and its menu's [item] tapped. */
    private fun open(item: String) {
        // The app starts with event 101 chosen and lands on the sign-in key, which the back press
        // below leaves.
        activity = startWithEventOpen(101)
        // Waits for AuthRootKey to be on top, so that back leaves the sign-in screen rather than
        // an earlier screen.
        waitUntil { flow.history.top<Any>() is AuthRootKey }
        activity.onBackPressed()
        // The event is found by its title and reopened with Open, after which its menu shows the
        // item.
        tap("Mobile Dev Summit 2027")
        tap("Open")
        tap(item)
    }

    @Test
    fun theListsGoByNameAndAStarredPersonShowsUnderFavourites() {
        open("Speakers")
        waitUntil { "Farid Haddad" in texts() }
        // The names are in alphabetical order, read from the six rows that are laid out.
        assertEquals(listOf("Anna Ivanova", "Boris Petrov", "Carla Mendes", "Dmitri Sokolov", "Elena Novak", "Farid Haddad"), names())
        // Eight speakers overflow the screen: the alphabet scroller shows, a letter per speaker.
        assertEquals(listOf("A", "B", "C", "D", "E", "F", "G", "H"), (list().adapter as SectionIndexer).sections.toList())
        assertTrue(page().findViewById<View>(R.id.contacts_fast_scroller_layout).isShown)

        // Back returns to the event's menu so that the Attendees item can be tapped.
        activity.onBackPressed()
        tap("Attendees")
        waitUntil { "Artem Zaitsev" in texts() }
        assertEquals(listOf("Artem Zaitsev", "Bella Costa", "Cyril Morozov", "Daria Fedorova", "Egor Belov", "Fiona Walsh"), names())
        // Stars the first row, Artem Zaitsev, through its favourite checkbox.
        list().getChildAt(0).findViewById<CheckBox>(R.id.attendee_favorite).performClick()
        // The second tab of the last shown TabLayout is the favourites page.
        shown().filterIsInstance<TabLayout>().last().getTabAt(1)!!.select()
        // Looked up once and kept, because this same page is checked again after the person is
        // unstarred.
        val favourites = page(R.id.id_tab_favorite_attendees)
        // The pager's swipe to the tab settles as frames are drawn, which Robolectric leaves to the test.
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888))
        // Each try draws the whole window once, which lets the pager move on, and then checks the
        // favourites list.
        waitUntil { activity.window.decorView.draw(frame); names(favourites) == listOf("Artem Zaitsev") }
        assertEquals(listOf("Artem Zaitsev"), names(favourites))
        // One person fits: no scroller.
        assertTrue(waitUntil { !favourites.findViewById<View>(R.id.contacts_fast_scroller_layout).isShown })
        // Unstarred, they leave the favourites, which then say there are none.
        list(favourites).getChildAt(0).findViewById<CheckBox>(R.id.attendee_favorite).performClick()
        assertTrue(waitUntil { "No favourites yet" in texts(favourites) })
    }

    @Test
    fun aPersonFoundByAPartOfTheirNameHasTheirContactsInTheirDetails() {
        open("Speakers")
        waitUntil { "Farid Haddad" in texts() }
        // Fires the toolbar's search action directly, as a menu click would.
        activity.findViewById<Toolbar>(R.id.pager_view_toolbar).menu.performIdentifierAction(R.id.search, 0)
        waitUntil { flow.history.top<Any>() is AttendeesSearchKey }
        // A lowercase fragment from inside the last name, so the match covers part of a name
        // regardless of its capital letter.
        activity.findViewById<EditText>(R.id.attendees_search_input).setText("hadd")
        tap("Farid Haddad")
        // Tallinn belongs to the contacts section, so its appearance marks that the details have
        // loaded.
        waitUntil { "Tallinn" in texts() }
        // The details key holds event 101, person 1006 and the speaker role, with null as its
        // third argument.
        assertEquals(AttendeeKey(101, 1006, null, AttendeeRole.SPEAKER), flow.history.top<Any>())
        val shown = texts()
        // The first four texts are the name, the favourite toggle, the save button and the
        // person's session, in that order.
        assertEquals(listOf("Farid Haddad", "In my favourites", "Save contact", "Opening keynote"), shown.take(4))
        assertTrue(shown.toString(), shown.containsAll(listOf("Contacts", "Phone", "+1 555-010-0005", "City", "Tallinn")))
        assertTrue(shown().none { it.contentDescription == "Photo" }) // no photo, nothing to tap

        // With no dialer on the device the phone is not called.
        tap("+1 555-010-0005")
        // While no activity handles the dial intent, the tap starts nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+1 555-010-0005"))
        // Registers an activity for exactly this intent, so the second tap has somewhere to go.
        shadowOf(activity.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        tap("+1 555-010-0005")
        // The intents are compared through toUri(0) because Intent does not override equals.
        assertEquals(dial.toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
        tap("Save contact")
        val insert = shadowOf(activity).nextStartedActivity
        // Save contact starts an insert intent that carries the name under ContactsContract's NAME
        // extra.
        assertEquals(Intent.ACTION_INSERT to "Farid Haddad", insert.action to insert.getStringExtra(ContactsContract.Intents.Insert.NAME))
        // a session they speak at opens
        tap("Opening keynote")
        // The session key pairs server id 501 with an empty string.
        assertTrue(waitUntil { flow.history.top<Any>() == SessionKey(501, "") })

    }

    @Test
    fun aPersonsPhotoFromTheServerOpensLargeOnATap() {
        open("Attendees")
        tap("Artem Zaitsev")
        // This is a lambda so that each call finds the current view, since loading can replace its
        // drawable.
        val photo = { shown().filterIsInstance<ImageView>().firstOrNull { it.contentDescription == "Photo" } }
        // Waits until the drawable is a BitmapDrawable, which is the sign that the server's photo
        // has been set.
        assertTrue(waitUntil { photo()?.drawable is BitmapDrawable })
        photo()!!.performClick()
        assertTrue(waitUntil { flow.history.top<Any>() is LargePhotoItem })
        // the large photo is the placeholder the server serves, loaded on its own screen
        val large = { shown().filterIsInstance<LargePhotoView>().single().let(::views).filterIsInstance<ImageView>().last() }
        // The as? cast keeps waiting while the drawable is not yet a bitmap, and the pixel check
        // tells the served image apart from any other bitmap.
        assertTrue(waitUntil { (large().drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == 0xFF4A6FA5.toInt() })
    }

    @Test
    fun aPersonWithoutALastNameShowsTheFirstNameAndCompany() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The view is built on its own, without the activity: a first name, an empty last name, a
        // company and two nulls.
        val info = com.allenex.syrefen.ui.common.widget.AttendeeInfoView(context).apply { setAttendee("Anna", "", "Acme", null, null) }
        // An exact width and an unspecified height let the view work out its own height from its
        // content.
        info.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        info.layout(0, 0, 600, info.measuredHeight)
        // Drawn into a bitmap of the measured size; native graphics make the text actually leave
        // pixels.
        val bitmap = android.graphics.Bitmap.createBitmap(600, info.measuredHeight, android.graphics.Bitmap.Config.ARGB_8888)
        info.draw(android.graphics.Canvas(bitmap))
        // ink in the top rows (the first name) and in the bottom rows (the company)
        val inked = (0 until bitmap.height).filter { y -> (0 until 600).any { x -> bitmap.getPixel(x, y) != 0 } }
        // The first inked row must fall in the top third and the last one below the middle, so
        // there are two separate lines. For example, with a 90 px height, ink must start above row
        // 30 and end below row 45.
        assertTrue(inked.toString(), inked.isNotEmpty() && inked.first() < bitmap.height / 3 && inked.last() > bitmap.height / 2)
    }
}
