/*
 * Robolectric tests of the registration and sign-in screens against a local backend, mostly
 * through their presenters and models with recording views. start boots the server, starts Koin
 * with the registration and analytics modules, the core data and app key properties, then opens
 * event 101 and binds EventService to it. Each test view, router and callback appends a short
 * string to calls, so a test checks the order of outcomes by comparing that list. scope and type
 * are shared by all the models and presenters a test builds and carry identity, contact,
 * confirmation type and PIN info from screen to screen. PINs are read back from the server log,
 * and the tests that need real views build them from the Koin factories with host, toolbar and
 * badge.
 */
package com.allenex.syrefen.registration

import android.os.Looper
import android.view.View
import com.allenex.syrefen.registration.welcome.WelcomeRouter
import com.allenex.syrefen.registration.welcome.WelcomeViewFactory
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.attendees.AttendeesRouter
import com.allenex.syrefen.registration.attendees.AttendeesViewFactory
import com.allenex.syrefen.registration.authname.EnterNameViewFactory
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.registration.root.RootCallbacks
import com.allenex.syrefen.registration.root.RootViewFactory
import com.allenex.syrefen.registration.selectmethod.SelectMethodCallbacks
import com.allenex.syrefen.registration.selectmethod.SelectMethodViewFactory
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import android.widget.EditText
import com.allenex.syrefen.api.content.entities.ProfileComponent.ConfirmationType
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.data.AuthDatabase
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.AuthRouterAdapter
import com.allenex.syrefen.registration.enterpin.AuthEnterPinModel
import com.allenex.syrefen.registration.enterpin.PinEntryPresenterImpl
import com.allenex.syrefen.registration.enterpin.PinEntryRouter
import com.allenex.syrefen.registration.enterpin.PinEntryViewContract
import com.allenex.syrefen.registration.requestpin.ContactValidationResult
import com.allenex.syrefen.registration.requestpin.RequestPinModelImpl
import com.allenex.syrefen.registration.requestpin.RequestPinPresenterImpl
import com.allenex.syrefen.registration.requestpin.RequestPinProgressView
import com.allenex.syrefen.registration.requestpin.RequestPinView
import com.allenex.syrefen.services.app.AndroidAppStateService
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.app.PreferenceEventStore
import com.allenex.syrefen.services.app.Preferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.OpenEvent
import com.allenex.syrefen.services.koinModuleCoreDatabase
import com.allenex.syrefen.services.koinModuleEventData
import com.allenex.syrefen.services.language.LanguageSettingsImpl
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.jakewharton.rxrelay2.BehaviorRelay
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/** Asking for a PIN and entering it, through the presenters and models as the screens join them, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class PinSignInTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer
    private lateinit var koin: Koin
    /**
     * Carries state between screens within a test: the PIN screen reads the contact, confirmation
     * type and PIN info from it, as the sign-up test shows by setting them directly.
     */
    private val scope = RegistrationScopeModel()
    /**
     * One reference held by both the model and the presenter, so a type set by the test or
     * switched by the presenter is seen by both; requestPin also reads it to choose an input.
     */
    private val type = AtomicReference<ConfirmationType>()
    /**
     * Outcomes in the order they happened; until prints them when it times out.
     */
    private val calls = mutableListOf<String>()

    @Before fun start() {
        server = BackendServer().start()
        koin = startKoin {
            androidContext(context)
            // The registration module's app key and redirect properties are supplied here, most of
            // them as "none".
            properties(mapOf("core.db.name" to "core-test.db", "api.url" to server.apiUrl, "app.key.noId" to "none",
                    "app.key.facebook" to "facebook-stand-in", "app.key.vk" to "none", "app.key.linkedIn.appId" to "none",
                    "app.key.linkedIn.appKey" to "none", "app.linkedIn.redirectUrl" to "none"))
            modules(listOf(koinModuleCoreDatabase, koinModuleEventData, koinModuleRegistration, com.allenex.syrefen.analytics.koinModuleAnalytics, module {
                single<Preferences> { SharedPreferencesStore(context, "syrefen-state") }
                single<CurrentEventStore> { PreferenceEventStore(get()) }
                single { AppLocaleManager(LanguageSettingsImpl(arrayOf("en"), "en", get())) }
            }))
        }.koin
        val event = OpenEvent(101, context, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
                AndroidAppStateService(), koin.get(), koin.get()).apply { open(true).blockingAwait() }
        // Bound after the event is opened; screens and models that resolve EventService get this
        // fixed event.
        loadKoinModules(module { single<EventService> { OpenedEvent(event) } })
    }

    @After fun stop() {
        stopKoin()
        server.close()
    }

    private fun until(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // After 500 polls of about 10 ms the recorded calls go into the failure message, so a
        // wrong path shows where it went.
        throw AssertionError("timed out; calls: $calls")
    }

    /** Types [contact] into the contact screen and asks for the PIN; answers the PIN from the server's log. */
    private fun requestPin(contact: String, country: CountryCodeModel = CountryCodeModel.of("US")): String {
        // An identity without names or attendee id, so the request is an ordinary PIN request for
        // a known contact.
        val model = RequestPinModelImpl(AuthIdentity(null, null, null), type, country, scope)
        val view = ContactView()
        val presenter = RequestPinPresenterImpl(model, type, object : RequestPinProgressView {
            override fun showLoading() { calls += "country picker" }
            override fun hideLoading() { calls += "enter pin" }
        })
        presenter.attachView(view)
        (if (type.get() == ConfirmationType.PHONE) view.phone else view.email).onNext(contact)
        presenter.onRegisterClick()
        // hideLoading records "enter pin", which marks the request as finished; a refused contact
        // records an error instead.
        until { "enter pin" in calls || calls.any { it.startsWith("error") } }
        presenter.detachView()
        // orEmpty gives an empty PIN when the last log line is not a PIN line, as after a refused
        // contact.
        return Regex("PIN (\\d+) sent to").find(server.log.last())?.groupValues?.get(1).orEmpty()
    }

    /**
     * Each call builds a new view and presenter over the same scope, so repeated calls are
     * separate attempts.
     */
    private fun enterPin(pin: String) = PinView().also { view ->
        val presenter = PinEntryPresenterImpl(AuthEnterPinModel(scope, AuthSource.EVENT_OPEN), PinRouter(),
                AuthRouterAdapter(AuthSource.EVENT_OPEN, ExitRouter()))
        presenter.attachView(view)
        // Pushing the whole PIN into the relay is what starts the check; no button is involved.
        view.relay.accept(pin)
        // Waits for any final outcome: welcome, an error, a block or a pending sign-up.
        until { "welcome" in calls || calls.any { it.startsWith("error") || it.startsWith("blocked") || it.startsWith("signup") } }
        presenter.detachView()
    }

    @Test
    fun signingInByEmailStoresTheEventsToken() {
        type.set(ConfirmationType.EMAIL)
        val pin = requestPin("anna.ivanova@example.com")
        // Only hideLoading fired; a "country picker" entry would mean showLoading had been called.
        assertEquals(listOf("enter pin"), calls)
        enterPin(pin)

        // A successful check shows progress once, then the exit router opens the welcome screen.
        assertEquals(listOf("enter pin", "progress", "welcome"), calls)
        val credentials = koin.get<AuthRepository>().getCurrentCredentials2(101).blockingGet()
        assertTrue(credentials.isTokenNotEmpty)
        val history = koin.get<AuthDatabase>().getAuthHistoryDao().getLastProfileId()
        // The auth history is read on the io scheduler; its last profile id must match the stored
        // credentials.
        assertEquals(credentials.profileId, history.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet())
    }

    @Test
    fun aWrongPinShowsTheErrorAndKeepsTheScreen() {
        type.set(ConfirmationType.EMAIL)
        val pin = requestPin("anna.ivanova@example.com")
        // Adds one to the real PIN modulo 10000 and pads it to four digits, so it always differs:
        // 0042 gives 0043 and 9999 gives 0000.
        val view = enterPin(String.format("%04d", (pin.toInt() + 1) % 10000))

        assertEquals(listOf("enter pin", "progress", "error ${R.string.auth_enter_pin_wrong}"), calls)
        assertNull(koin.get<AuthRepository>().getCurrentCredentials2(101).blockingGet())
        // Running the dialog's action clears the typed PIN, leaving the screen ready for another
        // try.
        view.errorAction!!.run()
        assertEquals("", view.relay.value)
    }

    @Test
    fun anotherPinMayBeAskedForWhenTheCountdownEnds() {
        type.set(ConfirmationType.EMAIL)
        requestPin("anna.ivanova@example.com")
        val time = TestScheduler()
        // Installed before the presenter attaches, so its countdown runs on virtual time; the PIN
        // request above ran on the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        val view = PinView()
        val presenter = PinEntryPresenterImpl(AuthEnterPinModel(scope, AuthSource.EVENT_OPEN), PinRouter(),
                AuthRouterAdapter(AuthSource.EVENT_OPEN, ExitRouter()))
        presenter.attachView(view)
        // At 29 virtual seconds resend is still off; one more second, 30 in all, turns it on.
        // Idling delivers the updates posted to the main thread.
        time.advanceTimeBy(29, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, view.resendEnabled)
        time.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, view.resendEnabled)

        presenter.onResendClicked()
        // Clicking turns resend off again at once, and the server logs a second PIN line.
        assertEquals(false, view.resendEnabled)
        until { server.log.count { it.startsWith("PIN") } == 2 }
        // Restores the default schedulers for the tests that follow.
        RxJavaPlugins.reset()
    }

    @Test
    fun signingInByPhoneSendsTheNumberWithItsCountryCode() {
        type.set(ConfirmationType.PHONE)
        // The contact screen as its key builds it, Canada chosen: the dial code and the number masked for it.
        val view = koin.get<com.allenex.syrefen.registration.requestpin.RequestPinViewFactory>().create(host,
                AuthIdentity(null, null, null), type, CountryCodeModel.of("CA"), scope, toolbar, object : RequestPinProgressView {
            override fun showLoading() { calls += "country picker" }
            override fun hideLoading() { calls += "enter pin" }
        })
        activity.setContentView(view)
        val field = view.findViewById<EditText>(R.id.authRequestPinPhoneInput)
        until { field.isShown }
        field.setText("5550100001")
        // The typed digits are shown with the mask's dashes.
        assertEquals("555-010-0001", field.text.toString())
        view.findViewById<View>(R.id.authRequestPinRegisterButton).performClick()
        until { "enter pin" in calls }
        // The server receives the number with +1 in front and without dashes.
        assertTrue(server.log.last(), server.log.last().contains("sent to +15550100001"))
    }

    @Test
    fun malformedContactsAreRefused() {
        // The model reads the shared type at each validation, so setting type after construction
        // changes the rules it applies.
        val model = RequestPinModelImpl(AuthIdentity(null, null, null), type, CountryCodeModel.of("US"), scope)
        type.set(ConfirmationType.EMAIL)
        assertEquals(ContactValidationResult.EMPTY, model.validateContact(" "))
        assertEquals(ContactValidationResult.INVALID, model.validateContact("anna@"))
        type.set(ConfirmationType.PHONE)
        // A contact holding only the dial code counts as empty, while a few digits after it are
        // invalid.
        assertEquals(ContactValidationResult.EMPTY, model.validateContact("+1 "))
        assertEquals(ContactValidationResult.INVALID, model.validateContact("+1 555-01"))

        // A refused contact asks for no PIN.
        requestPin("+1 555-01")
        // With the phone type still set, the refused number records only the invalid-phone error,
        // and no PIN is asked for.
        assertEquals(listOf("error ${R.string.auth_request_pin_invalid_phone}"), calls)
    }

    @Test
    fun switchingBackToTheEmailAsksForThePinByTheEmailTypedBefore() {
        type.set(ConfirmationType.EMAIL)
        val view = ContactView()
        val model = RequestPinModelImpl(AuthIdentity(null, null, null), type, CountryCodeModel.of("US"), scope)
        // Records every confirmation type the model emits, starting with EMAIL.
        val changes = model.confirmationTypeChanges().test()
        val presenter = RequestPinPresenterImpl(model, type, object : RequestPinProgressView {
            override fun showLoading() {}
            override fun hideLoading() { calls += "enter pin" }
        })
        presenter.attachView(view)
        view.email.onNext("anna.ivanova@example.com")
        // Switches to phone; the phone typed next does not replace the email entered before.
        presenter.onSwitchTypeClick()
        view.phone.onNext("+1 555-010-0001")
        presenter.onSwitchTypeClick()
        until { changes.valueCount() == 3 }
        changes.assertValues(ConfirmationType.EMAIL, ConfirmationType.PHONE, ConfirmationType.EMAIL)
        // Back on email, the PIN goes to the address typed first, as the last log line shows.
        presenter.onRegisterClick()
        until { calls.isNotEmpty() }
        assertEquals(listOf("enter pin"), calls)
        assertTrue(server.log.last(), server.log.last().contains("sent to anna.ivanova@example.com"))
    }

    private val themed by lazy {
        // MaterialComponents widgets in the screens need a MaterialComponents theme to inflate.
        androidx.appcompat.view.ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    }
    /**
     * Lazy, so an activity is built only by tests that show views.
     */
    private val activity by lazy { org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get() }
    /** The screens' context: themed, and serving the activity as MainActivity does. */
    private val host by lazy {
        object : android.content.ContextWrapper(themed), com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher {
            /**
             * Answers lookups of this service name with itself, so the screens reach the
             * ActivityLauncher; every other name passes through.
             */
            override fun getSystemService(name: String): Any? =
                    if (name == "syrefen.activity-service") this else super.getSystemService(name)
            override fun getActivity() = activity
        }
    }
    /**
     * Back presses on the toolbar record "back".
     */
    private val toolbar = ToolbarPresenter(false) { calls += "back" }
    /**
     * Does nothing; it only satisfies the factories that require a navigation presenter.
     */
    private val badge = object : NavigationPresenter {
        override fun bind() {}
        override fun unbind() {}
        override fun setIcon(icon: android.graphics.drawable.Drawable?) {}
    }
    /**
     * Attendees from the last successful search, handed on to the attendees screen.
     */
    private var found: List<ProfileSearchItem> = emptyList()

    /** Types [name] into the select-method screen and looks it up. */
    private fun searchName(name: String) {
        // REGULAR mode with CHAT as the source; the continue button stays hidden, as asserted
        // below.
        val info = AuthInfo(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT, AuthSource.CHAT, emptyList(), emptyList())
        val view = koin.get<SelectMethodViewFactory>().create(host, info, toolbar, badge, object : SelectMethodCallbacks {
            override fun onContinueToMenu() { calls += "menu" }
            override fun onAttendeesFound(name: String, items: List<ProfileSearchItem>) { calls += "found $name"; found = items }
            override fun onNameEntered(name: String) { calls += "enter name $name" }
        }, ExitRouter())
        assertEquals(View.GONE, view.findViewById<View>(R.id.authSelectMethodContinue).visibility)
        view.findViewById<TextView>(R.id.authSelectMethodName).text = name
        view.findViewById<View>(R.id.authSelectMethodSearch).performClick()
        // Waits for whichever callback the search ends in: found, enter name or menu.
        until { calls.isNotEmpty() }
    }

    @Test
    fun theAuthRootLeadsToTheNameSearchOrThePin() {
        val view = koin.get<RootViewFactory>().create(themed, badge, toolbar, object : RootCallbacks {
            override fun onSelectMethod() { calls += "select method" }
            override fun onEnterPin() { calls += "enter pin" }
        })
        // Each button calls its own callback once, in click order.
        view.findViewById<View>(R.id.authRootSignIn).performClick()
        view.findViewById<View>(R.id.authRootEnterPin).performClick()
        assertEquals(listOf("select method", "enter pin"), calls)
    }

    @Test
    fun aNameThatIsFoundListsTheAttendeesAndPickingOneAsksForItsPin() {
        // The spaces around the name are trimmed before the search and before it is reported back.
        searchName(" ivanova ")
        assertEquals(listOf("found ivanova"), calls)
        val view = koin.get<AttendeesViewFactory>().createView(themed, toolbar, scope, found, object : AttendeesRouter {
            override fun onAttendeeSelected(name: AuthIdentity) { calls += "picked ${name.firstName} ${name.lastName}" }
            override fun onEnterPin() { calls += "enter pin" }
            override fun onEnterName() { calls += "enter name" }
        })
        val rows = view.findViewById<ViewGroup>(R.id.authAttendeesList)
        // One row more than the attendees found; the row at index 1 is the one that picks Anna
        // Ivanova.
        assertEquals(found.size + 1, rows.childCount)
        rows.getChildAt(1).performClick()
        assertEquals("picked Anna Ivanova", calls.last())
        // Picking stored the identity in scope; the router callback only records it.
        val picked = scope.identity!!

        type.set(ConfirmationType.EMAIL)
        calls.clear()
        val model = RequestPinModelImpl(picked, type, CountryCodeModel.of("US"), scope)
        model.setEmailInput("anna.ivanova@example.com")
        // A PIN requested for the picked attendee keeps that attendee's id in scope and logs a PIN
        // line.
        model.requestPin().blockingGet()
        assertEquals(picked.attendeeId, scope.identity!!.attendeeId)
        assertTrue(server.log.last().startsWith("PIN"))
    }

    @Test
    fun anUnknownNameGoesToTheNameFormWhoseContactSignsUpForApproval() {
        searchName("Zebedee")
        assertEquals(listOf("enter name Zebedee"), calls)
        var newcomer: AuthIdentity? = null
        val view = koin.get<EnterNameViewFactory>().createView(themed, "Zebedee", toolbar, object : com.allenex.syrefen.registration.authname.Router {
            override fun onPinRequested(name: AuthIdentity) { calls += "pin for ${name.firstName} ${name.lastName}"; newcomer = name }
        })
        val next = view.findViewById<View>(R.id.authEnterNameContinue)
        // Continue stays disabled until a first name is typed; the searched name becomes the last
        // name, as the recorded callback shows.
        assertEquals(false, next.isEnabled)
        view.findViewById<TextView>(R.id.authEnterNameFirst).text = "Zed"
        next.performClick()
        assertEquals("pin for Zed Zebedee", calls.last())

        // The contact screen that follows sends the sign-up with the e-mail, not a PIN request
        type.set(ConfirmationType.EMAIL)
        val contact = koin.get<com.allenex.syrefen.registration.requestpin.RequestPinViewFactory>().create(host, newcomer!!, type,
                CountryCodeModel.of("US"), scope, toolbar, object : RequestPinProgressView {
            override fun showLoading() {}
            override fun hideLoading() { calls += "enter pin" }
        })
        activity.setContentView(contact)
        val field = contact.findViewById<EditText>(R.id.authRequestPinEmailInput)
        until { field.isShown }
        field.setText("zed@example.com")
        // With a newly named identity the register button sends a sign-up, not a PIN request, and
        // shows the approval dialog.
        contact.findViewById<View>(R.id.authRequestPinRegisterButton).performClick()
        until { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Your registration is waiting for the organisers' approval.", org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The server holds one registration for event 101 with both names and the e-mail; single
        // throws if there are none or several.
        assertEquals(listOf("Zed", "Zebedee", "zed@example.com"),
                server.registrations["101"]!!.single().let { r -> listOf("firstName", "lastName", "email").map { r[it].asString } })
        // No PIN was logged at any point in the sign-up.
        assertTrue(server.log.none { it.startsWith("PIN") })

        // A PIN checked for that contact is answered that the sign-up still waits: the PIN screen says so
        scope.confirmationType = ConfirmationType.EMAIL
        // With scope filled as the contact screen would fill it, enterPin can check a PIN for the
        // pending contact.
        scope.contact = "zed@example.com"
        scope.pinInfo = com.allenex.syrefen.api.mobile.entities.PinInfo(4)
        enterPin("1234")
        // The server answers that the sign-up is still waiting, and the PIN screen reports that.
        assertEquals("signup pending", calls.last())
    }

    @Test
    fun theWelcomeShowsTheEventsOnboardingAndGoesOn() {
        val view = koin.get<WelcomeViewFactory>().createView(themed, object : WelcomeRouter {
            override fun openNextScreen() { calls += "next" }
            override fun close() { calls += "close" }
        })
        org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(view)
        val title = view.findViewById<TextView>(R.id.welcomeOnboardingTitle)
        // Up to 100 rounds, each advancing the looper by 200 ms and sleeping 10 ms, until the
        // onboarding title has loaded.
        repeat(100) {
            if (title.text.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            if (title.text.isEmpty()) Thread.sleep(10)
        }
        // The title comes from the seeded event's onboarding.
        assertEquals("Welcome", title.text.toString())
        view.findViewById<View>(R.id.welcomeOnboardingButtonContinue).performClick()
        assertEquals(listOf("next"), calls)
    }

    @Test
    fun facebookSignsInTheAttendeeOfTheStandInsAccount() {
        // INITIAL mode with EVENT_OPEN as the source; a successful sign-in leaves through
        // ExitRouter, which records "welcome".
        val info = AuthInfo(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT, AuthSource.EVENT_OPEN, emptyList(), emptyList())
        val view = koin.get<SelectMethodViewFactory>().create(host, info, toolbar, badge, object : SelectMethodCallbacks {
            override fun onContinueToMenu() {}
            override fun onAttendeesFound(name: String, items: List<ProfileSearchItem>) {}
            override fun onNameEntered(name: String) {}
        }, ExitRouter())
        activity.setContentView(view)
        val facebook = view.findViewById<View>(R.id.authSocialFacebook)
        until { facebook.isShown }

        // No account: the login is cancelled and the buttons come back.
        com.facebook.login.LoginManager.getInstance().account = null
        // The button is disabled while the login runs and enabled again once it is cancelled.
        facebook.performClick()
        assertEquals(false, facebook.isEnabled)
        until { facebook.isEnabled }

        // With the seeded attendee's e-mail as the account, sign-in reaches the welcome screen and
        // stores a token for event 101.
        com.facebook.login.LoginManager.getInstance().account = "anna.ivanova@example.com"
        facebook.performClick()
        until { "welcome" in calls }
        assertTrue(koin.get<AuthRepository>().getCurrentCredentials2(101).blockingGet().isTokenNotEmpty)
    }

    @Test
    fun theEnterPinScreenBuiltByItsFactorySignsIn() {
        type.set(ConfirmationType.EMAIL)
        val pin = requestPin("anna.ivanova@example.com")
        val view = koin.get<com.allenex.syrefen.registration.enterpin.PinEntryViewFactoryContract>()
                .create(host, AuthSource.EVENT_OPEN, toolbar, scope, ExitRouter(), PinRouter())
        activity.setContentView(view)
        // Setting the full PIN in the field starts the check; no button is pressed.
        view.findViewById<EditText>(R.id.authEnterPinEditText).setText(pin)
        until { "welcome" in calls }
        assertTrue(koin.get<AuthRepository>().getCurrentCredentials2(101).blockingGet().isTokenNotEmpty)
    }

    @Test
    fun repeatedWrongPinsBlockTheSignInForMinutes() {
        type.set(ConfirmationType.EMAIL)
        val pin = requestPin("anna.ivanova@example.com")
        val wrong = String.format("%04d", (pin.toInt() + 1) % 10000)
        // Three wrong PINs in a row, each on a fresh screen, each ending in the wrong-PIN error.
        repeat(3) { calls.clear(); enterPin(wrong) }
        assertEquals("error ${R.string.auth_enter_pin_wrong}", calls.last())
        calls.clear()
        // After that even the right PIN is refused: progress shows, then a block of 300000 ms.
        enterPin(pin)
        assertEquals(listOf("progress", "blocked 300000"), calls)

        val view = koin.get<com.allenex.syrefen.registration.enterpin.PinEntryViewFactoryContract>()
                .create(host, AuthSource.EVENT_OPEN, toolbar, scope, ExitRouter(), PinRouter())
        (view as PinEntryViewContract).showBlockedDialog(300_000)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("Too many wrong PINs. Try again in 5 min.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun theCountryPickerSetsThePhoneInputsCountry() {
        val key = com.allenex.syrefen.ui.CountryCodeKey(com.allenex.syrefen.country.ui.picker.CountryCodeState())
        // Flow is installed over host with the picker key as default, CountryCodeScope as model
        // scope, and a dispatcher that completes each traversal at once.
        val flowContext = flow.Flow.configure(host, activity).defaultKey(key).addFlowModelScope(com.allenex.syrefen.ui.CountryCodeScope())
                .dispatcher(object : flow.Dispatcher {
                    override fun dispatch(traversal: Traversal, traversalCallback: flow.TraversalCallback) = traversalCallback.onTraversalCompleted()
                }).install()
        val view = key.createView(flowContext)
        // Typing "germ" filters the list to a single country, shown with its dial code.
        view.findViewById<TextView>(R.id.countrySelectorQuery).text = "germ"
        val list = view.findViewById<android.widget.ListView>(R.id.countrySelectorList)
        assertEquals(listOf("Germany (+49)"), (0 until list.count).map { list.getItemAtPosition(it).toString() })
        list.performItemClick(null, 0, 0)
        // The pick lands in the scope's model under "country-code-scope", read back from the flow
        // context.
        val country = flow.Flow.getModel(com.allenex.syrefen.ui.CountryCodeScope::class.java, "country-code-scope", flowContext) as CountryCodeModel
        assertEquals("+49" to "DE", country.dialCode to country.mask)
    }

    /**
     * Contact screen whose inputs are subjects the test pushes into; only showError records
     * anything.
     */
    private inner class ContactView : RequestPinView {
        /**
         * Both inputs start out empty, so the presenter sees empty values as soon as it
         * subscribes.
         */
        val email = BehaviorSubject.createDefault<CharSequence>("")
        val phone = BehaviorSubject.createDefault<CharSequence>("")
        override val screenName = ""
        override fun enableInputs() {}
        override fun disableInputs() {}
        override fun emailChanges(): Observable<CharSequence> = email
        override fun phoneChanges(): Observable<CharSequence> = phone
        override fun setContinueEnabled(enabled: Boolean) {}
        override fun setCountryCode(countryCode: CountryCodeModel) {}
        override fun setCountrySelectViewEnabled(enabled: Boolean) {}
        override fun setEmailInputVisible(visible: Boolean) {}
        override fun setPhoneInputVisible(visible: Boolean) {}
        override fun setPhoneNumber(phoneNumber: String?) {}
        override fun setRegistrationEnabled(enabled: Boolean) {}
        override fun setSwitchButtonTitle(titleRes: Int) {}
        override fun setSwitchButtonVisible(visible: Boolean) {}
        override fun setTitle(titleRes: Int) {}
        override fun showError(errorRes: Int) { calls += "error $errorRes" }
        override fun showSignUpPending() {}
    }

    private inner class PinView : PinEntryViewContract {
        /**
         * The PIN input; a value pushed here reaches the presenter as typed input, and clearPin
         * resets it to empty.
         */
        val relay = BehaviorRelay.createDefault("")
        var errorAction: Runnable? = null
        override fun getPinRelay() = relay
        override fun clearPin() = relay.accept("")
        override fun focusPinInput() {}
        override fun setPinLength(pinLength: Int) {}
        override fun setRegisterButtonTitle(titleId: Int) {}
        override fun setRegisterButtonVisible(visible: Boolean) {}
        /**
         * Stays null until the presenter first sets the resend button.
         */
        var resendEnabled: Boolean? = null
        override fun setSendPinButtonEnabled(enabled: Boolean) { resendEnabled = enabled }
        override fun setSendPinButtonVisible(visible: Boolean) {}
        override fun setResendButtonText(formatId: Int, vararg args: Any) {}
        /**
         * Keeps the dialog's action so a test can run it as the user's dismissal would.
         */
        override fun showErrorDialog(messageId: Int, action: Runnable) { calls += "error $messageId"; errorAction = action }
        override fun hideProgress() {}
        override fun showDescription(description: String?) {}
        override fun showProgress() { calls += "progress" }
        override fun showBlockedDialog(timeout: Long) { calls += "blocked $timeout" }
        override fun showSignupPendingDialog() { calls += "signup pending" }
    }

    private inner class PinRouter : PinEntryRouter {
        /**
         * Routers that only record where navigation would go.
         */
        override fun onSelectMethod() { calls += "select method" }
        override fun openEvents() { calls += "events" }
        override fun backToAuthRoot() { calls += "auth root" }
        override fun goBack() { calls += "back" }
    }

    private inner class ExitRouter : AuthRouter {
        override fun openPersonalInfo(skippable: Boolean) { calls += "personal info" }
        override fun openWelcome() { calls += "welcome" }
        override fun close() { calls += "close" }
    }

    /** The open event as EventServiceImpl holds it. */
    private class OpenedEvent(private val event: Event) : EventService {
        /**
         * Each stream answers with the one event given; opening calls complete without doing
         * anything, and traversal callbacks are ignored.
         */
        override fun observeEvent(): Observable<Event> = Observable.just(event)
        override fun currentEventMaybe(): Maybe<Event> = Maybe.just(event)
        override fun openLastEvent(): Completable = Completable.complete()
        override fun openEvent(id: Long): Completable = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }
}
