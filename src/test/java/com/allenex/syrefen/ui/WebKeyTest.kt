package com.allenex.syrefen.ui

import android.app.Activity
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.web.page.WebPageParams
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.NavigationHelpers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The web page screen as the app builds it, with the app's own services. */
@RunWith(RobolectricTestRunner::class)
class WebKeyTest : KoinComponent {

    private val closes = mutableListOf<Boolean>()
    private val navigation = object : NavigationHelpers.BackHandler {
        override fun onBackPressed(checkViews: Boolean) { closes += checkViews }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val launcher = object : NavigationHelpers.ActivityLauncher { override fun getActivity() = activity }
    private val context = object : ContextWrapper(ContextThemeWrapper(activity,
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)) {
        override fun getSystemService(name: String): Any? =
                if (name == "syrefen.navigation-service") navigation
                else if (name == "syrefen.activity-service") launcher else super.getSystemService(name)
    }

    @Before
    fun ioInline() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun open(url: String): View =
            WebKey(WebPageParams(url, "Venue")).createView(context).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun opensThePageGoesBackInItsHistoryAndClosesPastTheView() {
        val page = "data:text/html,<a href='second.html'>next</a>"

        val view = open(page)
        val web = view.findViewById<WebView>(R.id.web_view)
        val toolbar = view.findViewById<Toolbar>(R.id.web_toolbar)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        assertEquals("Venue", toolbar.title)
        assertFalse((view as BackPressHandler).onBackPressed())

        // the link is followed inside the page
        shadowOf(web).run { pushEntryToHistory(page); pushEntryToHistory("https://example.org/second.html") }
        assertTrue(view.onBackPressed())
        assertEquals(1, shadowOf(web).goBackInvocations)

        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        assertEquals(listOf(false), closes)
    }

    @Test
    fun opensTheEventsArchiveFromItsUnpackedFolder() {
        val url = "https://syrefen.invalid/about"
        get<CurrentEventStore>().setCurrentEventId(101)
        val eventDir = File(context.filesDir, "event-zip-content-101").apply { mkdirs() }
        ZipOutputStream(File(eventDir, url.encodeUtf8().md5().hex() + "-1").outputStream()).use {
            it.putNextEntry(ZipEntry("index.html"))
            it.write("<h1>About</h1>".toByteArray())
        }

        val web = open(url).findViewById<WebView>(R.id.web_view)

        val page = File(shadowOf(web).lastLoadedUrl.removePrefix("file://"))
        assertEquals("<h1>About</h1>", page.readText())
    }

    @Test
    fun thePagesImagePickerUploadsTheChosenImageAndCallsTheScriptBackWithItsUrl() {
        val server = server.BackendServer().start()
        try {
            val gallery = media.picker.intent.GalleryIntent.get()
            shadowOf(activity.packageManager).addResolveInfoForIntent(gallery, android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "gallery"; name = "Pick" }
            })
            val view = open("data:text/html,<p>upload</p>")
            val web = view.findViewById<WebView>(R.id.web_view)
            val picker = shadowOf(web).getJavascriptInterface("JsImagePicker")
            picker.javaClass.getMethod("sendImage", String::class.java, String::class.java, String::class.java, String::class.java)
                    .invoke(picker, server.apiUrl + "files", "done", "cancelled", "failed")
            shadowOf(Looper.getMainLooper()).idle()
            val picking = shadowOf(activity).nextStartedActivityForResult
            assertEquals(android.content.Intent.ACTION_GET_CONTENT, picking.intent.action)

            val image = File(activity.cacheDir, "page.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
            (view as com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher.ActivityServiceView).onActivityResult(
                    picking.requestCode, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(image)))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shadowOf(web).lastEvaluatedJavascript, shadowOf(web).lastEvaluatedJavascript.matches(
                    Regex("done\\(\\{\"url\":\"http://.+/api/files/upload-1.jpg\"\\}\\)")))
        } finally {
            server.close()
        }
    }
}
