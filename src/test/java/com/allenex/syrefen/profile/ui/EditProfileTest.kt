/*
 * Robolectric tests of the profile edit form inside the running MainActivity, for the attendee of
 * event 101, against a local backend. The class resolves its dependencies from the Koin context
 * already running when it is constructed, pointing it at the server through the api.url property.
 * openForm prepares every test the same way: English locale, accepted privacy policy, event 101
 * opened, credentials saved through the email PIN flow, then the form pushed on the Flow history
 * and awaited until its fields are built. The tests then drive the form through input and apply,
 * read progress, and check results by fetching the profile back from the server.
 */
package com.allenex.syrefen.profile.ui

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.api.mobile.entities.PinRequest
import com.allenex.syrefen.api.mobile.entities.PinVerification
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.policy.domain.PrivacyPolicy
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.profile.ui.edit.EditProfileView
import com.allenex.syrefen.profile.ui.edit.views.ProfileFieldView
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.locale.LanguageLocale
import com.allenex.syrefen.ui.MainActivity
import com.allenex.syrefen.ui.profile.EditProfileKey
import com.allenex.syrefen.ui.splash.SplashKey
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
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** The profile form of the signed-in attendee of the seeded event, opened in the running app. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest : KoinComponent {
    /**
     * Initializers and init blocks run in declaration order, so the server is already listening
     * when its URL is set below.
     */
    private val server = BackendServer().start()

    init {
        // Set before any API client is resolved, so the clients built later talk to this server.
        getKoin().setProperty("api.url", server.apiUrl)
    }

    @After fun stop() = server.close()

    private fun waitUntil(condition: () -> Boolean) {
        // The shared helper returns false instead of throwing when time runs out, and the
        // assertion turns that into a failure.
        assertTrue("timed out", com.allenex.syrefen.waitUntil(condition))
    }

    /** The app started signed in to event 101, showing the profile form with its fields. */
    private fun openForm(): Pair<MainActivity, EditProfileView> {
        // The asserted texts are in English, so the locale is fixed first.
        get<AppLocaleManager>().setLocale(LanguageLocale("en-US"))
        get<PrivacyPolicy>().accept()
        get<Events.Manager>().openEvent(101).blockingAwait()
        val api = get<UserApi>()
        val contact = "anna.ivanova@example.com"
        api.requestPin(101, PinRequest(ConfirmationType.EMAIL, contact)).blockingGet()
        val pin = Regex("PIN (\\d+) sent to").find(server.log.last())!!.groupValues[1]
        val auth = api.verifyPin(101, PinVerification(ConfirmationType.EMAIL, contact, pin)).blockingGet()
        get<AuthRepository>().saveCredentials(101, AuthRepository.Credentials(auth.attendeeId!!, auth.token!!)).blockingAwait()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The form key is pushed only after the splash key has left the top of the history.
        waitUntil { Flow.get(activity).history.top<Any>() !is SplashKey }
        Flow.get(activity).set(EditProfileKey(EditProfile.Mode.EDIT))
        waitUntil { activity.findViewById<EditProfileView>(R.id.edit_profile) != null }
        val form = activity.findViewById<EditProfileView>(R.id.edit_profile)
        // Over the menu the screen transition stops at the exit of the splash view left in the
        // content container (under Robolectric), so its appear step is taken here.
        form.onViewAppeared()
        // The field rows are built later than the form itself, so the test waits for the first
        // one.
        waitUntil { form.findViewById<ViewGroup>(R.id.editProfileFieldsView).childCount > 0 }
        return activity to form
    }

    /**
     * first throws NoSuchElementException when no field has the key, which fails the test at once.
     */
    private fun input(form: EditProfileView, key: String) = form.findViewById<ViewGroup>(R.id.editProfileFieldsView).let { fields ->
        (0 until fields.childCount).map { fields.getChildAt(it) }
                .first { (it as? ProfileFieldView<*>)?.field?.key == key }
                .findViewById<EditText>(R.id.profileFieldInput)
    }

    private fun progress(form: EditProfileView) = form.findViewById<TextView>(R.id.progressTextView).text.toString()

    /**
     * The apply item is clicked through its action view, not as a menu item; !! fails the test if
     * the item has no action view.
     */
    private fun apply(form: EditProfileView) =
            form.findViewById<androidx.appcompat.widget.Toolbar>(R.id.editProfileToolbar).menu.findItem(R.id.menu_apply).actionView!!.performClick()

    @Test
    fun editedFieldsAreSavedOnTheServerAndTheProgressFollows() {
        val (_, form) = openForm()
        // The figures match truncated eighths: 7 of 8 is 87.5, shown as 87, and 6 of 8 is 75;
        // clearing position is the only edit here that empties a field.
        assertEquals("Profile filled in: 87%", progress(form))
        input(form, "city").setText("Hamburg")
        input(form, "position").setText("")
        input(form, "phone").setText("+15550100999")
        // Progress follows each edit before anything is applied.
        assertEquals("Profile filled in: 75%", progress(form))
        apply(form)
        // Polls until the save reaches the server, then checks the other two fields on the saved
        // profile, including the cleared position stored as an empty string.
        waitUntil { get<UserApi>().getProfile().blockingGet()["city"].asString == "Hamburg" }
        val saved = get<UserApi>().getProfile().blockingGet()
        assertEquals("+15550100999", saved["phone"].asString)
        assertEquals("", saved["position"].asString)
    }

    @Test
    fun withNeitherPhoneNorEmailApplyIsRefusedAndBackAsksToDiscard() {
        val (activity, form) = openForm()
        // With both contacts empty, apply is refused with a dialog and nothing is sent, so the
        // phone on the server stays as seeded.
        input(form, "phone").setText("")
        input(form, "email").setText("")
        apply(form)
        // Idling lets the dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Fill in the marked fields.", refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        refusal.dismiss()
        assertEquals("+15550100000", get<UserApi>().getProfile().blockingGet()["phone"].asString)

        // Back with unsaved edits asks to discard them; confirming leaves the form.
        activity.onBackPressed()
        val discard = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(discard.isShowing)
        discard.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { Flow.get(activity).history.top<Any>() !is EditProfileKey }
    }

    @Test
    fun aGalleryImageIsCroppedUploadedAndShownThenRemoved() {
        val (activity, form) = openForm()
        form.findViewById<android.view.View>(R.id.profileFieldPhoto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<ViewGroup>(R.id.bottomSheetContent).let { items ->
            (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text.toString() == "Choose a photo" }.performClick()
        }
        // The form asks for a picture with ACTION_GET_CONTENT through startActivityForResult;
        // Robolectric records the request instead of starting anything, and its request code is
        // reused below.
        val picking = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, picking.intent.action)
        val image = java.io.File(activity.cacheDir, "picked.png")
        // A 900 by 600 image, not square, so a square upload shows that it was cropped.
        image.outputStream().use { android.graphics.Bitmap.createBitmap(900, 600, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Maps png to image/png in Robolectric's MimeTypeMap so the picked file resolves as an
        // image.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // Handed to the form as the dispatcher hands results to the top screen
        form.onActivityResult(picking.requestCode, android.app.Activity.RESULT_OK,
                android.content.Intent().setData(android.net.Uri.fromFile(image)))
        // Reaching 100% means the photo was uploaded and counts as a filled field.
        waitUntil { progress(form) == "Profile filled in: 100%" }
        val url = get<UserApi>().getProfile().blockingGet()["photoUrl"].asString
        // Downloads the file from the URL the server stored and decodes it to check its size.
        val uploaded = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.bytes()
        val photo = android.graphics.BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        assertEquals(photo.width, photo.height)
        // Equal sides no wider than 512 pixels: cropped and scaled down from the 900 by 600
        // source.
        assertTrue(photo.width <= 512)

        form.findViewById<android.view.View>(R.id.profileFieldPhoto).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.bottomSheetContent).let { items ->
            (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text.toString() == "Remove the photo" }.performClick()
        }
        // Removing the photo brings progress back to its starting figure and leaves photoUrl
        // missing or JSON null on the server.
        waitUntil { progress(form) == "Profile filled in: 87%" }
        assertTrue(get<UserApi>().getProfile().blockingGet()["photoUrl"]?.takeIf { !it.isJsonNull } == null)
    }

    @Test
    fun signingOutClearsTheTokenAndTheProfileAsksToSignInAgain() {
        val (activity, form) = openForm()
        // Picks the clickable TextView reading "Sign out" among the form's views; plain labels
        // with the same text fail the listener check.
        com.allenex.syrefen.views(form).first { it is TextView && it.text.toString() == "Sign out" && it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { Flow.get(activity).history.top<Any>() !is EditProfileKey }
        // No credentials are left for event 101 after signing out.
        assertEquals(null, get<AuthRepository>().getCurrentCredentials2(101).blockingGet())

        // Opening the form again while signed out lands on AuthRootKey instead.
        Flow.get(activity).set(EditProfileKey(EditProfile.Mode.EDIT))
        waitUntil { Flow.get(activity).history.top<Any>() is com.allenex.syrefen.ui.registration.AuthRootKey }
    }
}
