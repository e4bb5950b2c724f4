/*
 * Builds the web page screen through WebKey's own createView and checks how it behaves against a
 * local backend server that each test instance starts. The context handed to the screen answers
 * two app-specific system-service names with small recording objects and passes every other lookup
 * to a MaterialComponents-themed activity context. Each test opens its page through open, which
 * makes io work run inline and drains the main looper, so the page is loaded before any assertion
 * runs. Back presses go to the WebView's history first and reach the navigation object only
 * through the close menu item. The JsImagePicker JavaScript interface is driven by reflection to
 * check the camera and gallery intents it starts, and the last test runs the whole app through to
 * an uploaded photo.
 */
package com.allenex.syrefen.ui

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.NavigationHelpers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import android.widget.TextView
import com.allenex.syrefen.startWithEventOpen
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.views
import com.allenex.syrefen.waitUntil
import flow.Flow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.io.File

/** The web page screen as the app builds it, with the app's own services. */
@RunWith(RobolectricTestRunner::class)
class WebKeyTest : KoinComponent {

    /**
     * Starting the server in a field initializer gives each test method its own server, and reset
     * closes it afterwards.
     */
    private val server = BackendServer().start()

    init {
        // Runs before any test body, so services built during the test read this server's address
        // for api.url.
        getKoin().setProperty("api.url", server.apiUrl)
    }

    /**
     * Records the checkViews flag of each close request in order; the first test expects a single
     * false entry, from the toolbar's close item.
     */
    private val closes = mutableListOf<Boolean>()
    private val navigation = object : NavigationHelpers.BackHandler {
        override fun onBackPressed(checkViews: Boolean) { closes += checkViews }
    }
    /**
     * A plain Activity is enough here: it is the theme base for the context below and the activity
     * that launcher hands out for starting the camera.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val launcher = object : NavigationHelpers.ActivityLauncher { override fun getActivity() = activity }
    /**
     * The screen's toolbar and material widgets need a MaterialComponents theme, which the wrapped
     * ContextThemeWrapper supplies.
     */
    private val context = object : ContextWrapper(ContextThemeWrapper(activity,
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)) {
        // Only the two app-specific names are answered here; every other service lookup falls
        // through to the themed activity context.
        override fun getSystemService(name: String): Any? =
                if (name == "syrefen.navigation-service") navigation
                else if (name == "syrefen.activity-service") launcher else super.getSystemService(name)
    }

    @After
    fun reset() {
        // Undoes the trampoline io handler that open installs, so it does not carry over into
        // later tests run in the same process.
        RxJavaPlugins.reset()
        server.close()
    }

    /**
     * The io handler must be set before createView so that subscriptions the screen makes on io
     * run on this thread; idling the main looper afterwards runs the posted main-thread work, such
     * as loading the URL.
     */
    private fun open(url: String): View =
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }.let { WebKey(WebPageParams(url, "Venue")).createView(context) }.also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun opensThePageGoesBackInItsHistoryAndClosesPastTheView() {
        // A data: URL needs no fetch, and the shadow WebView records it unchanged as
        // lastLoadedUrl.
        val page = "data:text/html,<a href='second.html'>next</a>"

        val view = open(page)
        val web = view.findViewById<WebView>(R.id.web_view)
        val toolbar = view.findViewById<Toolbar>(R.id.web_toolbar)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("Venue", toolbar.title)
        // With no history, the view returns false without touching the navigation object; closes
        // still holds only the single entry that the menu item adds at the end.
        assertFalse((view as BackPressHandler).onBackPressed())

        // the link is followed inside the page
        shadowOf(web).run { pushEntryToHistory(page); pushEntryToHistory("https://example.org/second.html") }
        // Two history entries let the WebView go back, so the view consumes the press by calling
        // goBack exactly once.
        assertTrue(view.onBackPressed())
        assertEquals(1, shadowOf(web).goBackInvocations)

        // The first toolbar menu item is the close action, and it calls onBackPressed(false) on
        // the navigation object.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertEquals(listOf(false), closes)
    }

    @Test
    fun theCameraIsAskedToWriteItsPhotoThroughTheAppsFileProvider() {
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves to it
        // when the picker starts the camera.
        shadowOf(activity.packageManager).addResolveInfoForIntent(android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
                android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera"; name = "Shoot" } })
        val web = open("data:text/html,<p>upload</p>").findViewById<WebView>(R.id.web_view)
        // The screen registers this interface under the name JsImagePicker; the test does not know
        // its class, so it looks up sendImage by reflection and passes the four strings a page
        // script would pass.
        val picker = shadowOf(web).getJavascriptInterface("JsImagePicker")
        picker.javaClass.getMethod("sendImage", String::class.java, String::class.java, String::class.java, String::class.java)
                .invoke(picker, "files", "done", "cancelled", "failed")
        // Runs the main-thread work queued by sendImage before the test reads the activity it
        // started.
        shadowOf(Looper.getMainLooper()).idle()
        val shooting = shadowOf(activity).nextStartedActivityForResult.intent
        // EXTRA_OUTPUT has to be a FileProvider content URI under the app's authority and the
        // js-image-picker path, so the camera writes its photo into the app's own files.
        assertEquals("content://com.allenex.forumrg.mvproduction/js-image-picker/image-camera.jpeg",
                shooting.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT).toString())
    }

    @Test
    fun theAboutItemOpensTheEventsZippedPageWhosePickerUploadsAPhotoAndCloseReturnsToTheMenu() {
        // Starts the full app with the seeded event 101 open.
        val app = startWithEventOpen(101)
        val flow = Flow.get(app)
        // back from the sign-in that the open event asks for, to the events list
        waitUntil { flow.history.top<Any>() is com.allenex.syrefen.ui.registration.AuthRootKey }
        // This back press leaves the sign-in screen and returns to the list of events.
        app.onBackPressed()
        // tap waits until a shown TextView with exactly this text exists, then takes the last
        // match views reports and clicks the nearest view, itself or an ancestor, that has a click
        // listener.
        fun tap(text: String) = waitUntil { views(app.window.decorView).any { it is TextView && it.isShown && it.text == text } }
                .also { views(app.window.decorView).last { it is TextView && it.isShown && it.text == text }.let { v ->
                    generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() } }
        tap("Mobile Dev Summit 2027")
        tap("Open")
        tap("About")

        // the event's archive ships in the assets and opens from its unpacked folder
        val web = app.findViewById<WebView>(R.id.web_view)
        // The page loads asynchronously once the About item opens it, so the test waits until a
        // URL has been recorded.
        waitUntil { shadowOf(web)?.lastLoadedUrl != null }
        val page = File(shadowOf(web).lastLoadedUrl.removePrefix("file://"))
        // The archive for event 101 unpacks under filesDir into a folder named after the event,
        // and the page opens from that folder's index.html.
        assertEquals(File(app.filesDir, "event-zip-content-101/11754295e97805f3979b52e2c2a66220-0-unpacked/index.html"), page)
        // These are the same callback names the test passes to sendImage below, so the reflected
        // call matches what the page's button does.
        assertTrue(page.readText().contains("JsImagePicker.sendImage('files', 'onPhotoUploaded', 'onPhotoCancelled', 'onPhotoFailed')"))

        // the page's button, as its script calls the picker; the gallery hands back the test's image
        shadowOf(app.packageManager).addResolveInfoForIntent(media.picker.intent.GalleryIntent.get(), android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "gallery"; name = "Pick" }
        })
        val picker = shadowOf(web).getJavascriptInterface("JsImagePicker")
        picker.javaClass.getMethod("sendImage", String::class.java, String::class.java, String::class.java, String::class.java)
                .invoke(picker, "files", "onPhotoUploaded", "onPhotoCancelled", "onPhotoFailed")
        shadowOf(Looper.getMainLooper()).idle()
        val picking = shadowOf(app).nextStartedActivityForResult
        // The picked image is a three-byte file in cacheDir; its contents are checked again after
        // the download.
        val image = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Robolectric's MimeTypeMap starts out empty, so the png extension is mapped to image/png
        // for the picker's type lookup.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // Delivering RESULT_OK with the file's URI to the intent the picker started completes the
        // pick and starts the upload.
        shadowOf(app).receiveResult(picking.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(image)))
        // Captures the URL the screen passes to onPhotoUploaded; upload-1.jpg is the name this
        // test expects the server to give the first upload.
        val uploaded = Regex("onPhotoUploaded\\(\\{\"url\":\"(http://.+/api/files/upload-1.jpg)\"\\}\\)")
        waitUntil { uploaded.matches(shadowOf(web).lastEvaluatedJavascript.orEmpty()) }
        val url = uploaded.find(shadowOf(web).lastEvaluatedJavascript)!!.groupValues[1]
        // Downloading that URL returns the same bytes 1, 2, 3, which shows the file reached the
        // server unchanged.
        assertEquals(listOf<Byte>(1, 2, 3), okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.bytes().toList())

        val toolbar = app.findViewById<Toolbar>(R.id.web_toolbar)
        // The close item returns to the menu, and navigation is asynchronous, so the next line
        // waits for MenuKey.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        waitUntil { flow.history.top<Any>() is MenuKey }
        // The result of waitUntil is not checked on the line above, so the top key is asserted
        // here.
        assertTrue(flow.history.top<Any>() is MenuKey)
    }
}
