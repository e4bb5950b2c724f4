/*
 * Drives MenuPresenter.selectItem with a recording MenuRouter and an in-memory MenuModel2. The
 * tests check which route each kind of item triggers, which components get marked read, when
 * sign-in is requested, and that failures raised by the model are absorbed. Because init makes the
 * io scheduler run inline, markAsRead completes within selectItem; the main looper is idled
 * wherever the presenter's work continues on the main thread. The last test goes through a real
 * MenuView in an AppCompatActivity, with a Koin override supplying dynamic values for no open
 * event.
 */
package com.allenex.syrefen.ui.menu

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Robolectric
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.analytics.FirebaseTracker
import com.allenex.syrefen.analytics.TrackerAnalytics
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.content.entities.WebViewComponent
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.services.badge.CountBadge
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.ProfileEventComponent
import com.allenex.syrefen.services.event.WebViewEventComponent
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuComponentItem
import com.google.gson.Gson
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Maybe
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.syrefen.ui.dynamic.DynamicValuesManager
import flow.Traversal
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** What selecting each kind of menu item does, through MenuPresenter. */
@RunWith(RobolectricTestRunner::class)
class MenuPresenterTest {
    /**
     * Each router call is recorded as a string, so a test can compare the whole sequence of
     * routes.
     */
    private val routes = mutableListOf<String>()
    private val model = Model()
    /**
     * A new presenter and model are built for each test, so routes, reads and sign-ins always
     * start empty.
     */
    private val presenter = MenuPresenter(model, object : MenuRouter {
        override fun navigate(component: EventComponent<*>) { routes += "component ${component.id}" }
        override fun navigate(eventId: Long, tags: List<Long>) { routes += "schedule $eventId $tags" }
        override fun showAuth() { routes += "auth" }
        override fun showProfile() { routes += "profile" }
    })

    init {
        // Marking as read runs on the io scheduler
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After fun resetSchedulers() = RxJavaPlugins.reset()

    /**
     * reified passes the concrete class to Gson, which needs it to build the right component type.
     */
    private inline fun <reified T> component(json: String) = Gson().fromJson(json, T::class.java)

    private fun exit() = MenuApplicationItem(MenuApplicationItem.Type.EXIT, null, R.string.menu_exit, R.drawable.icon_exit_32)

    @Test
    fun aComponentOpensAndIsReadAndTheExitItemEndsTheSelection() {
        val web = WebViewEventComponent(101, component<WebViewComponent>("""{"id":"web-1","title":"Venue"}"""))
        // Routes to the web component, marks it read, and logs the tap to analytics.
        presenter.selectItem(MenuComponentItem("Venue", web, CountBadge(2)))
        // routes ends with a single auth, so after this first exit, neither the PROFILE item nor
        // the second exit adds a route.
        presenter.selectItem(exit())
        presenter.selectItem(MenuApplicationItem(MenuApplicationItem.Type.PROFILE, null, R.string.menu_attendee_info, R.drawable.icon_info_32))
        presenter.selectItem(exit())

        assertEquals(listOf("component web-1", "auth"), routes)
        // markAsRead receives the component's id, web-1.
        assertEquals(listOf("web-1"), model.read)
        // The analytics event is checked through the log lines that ShadowLog keeps for the
        // FirebaseAnalytics tag: one must start with the event name and mention the component id.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event menu_item_tapped") && it.msg.contains("web-1") })
    }

    @Test
    fun theProfileAsksToSignInWhileSignedOutAndOpensOnceSignedIn() {
        val profile = ProfileEventComponent(101, component<ProfileComponent>("""{"id":"profile-1","title":"Me"}"""))
        // While signed out, a profile component requests sign-in with source PROFILE and adds no
        // route.
        presenter.selectItem(MenuComponentItem("Me", profile, CountBadge(0)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AuthSource.PROFILE), model.signIns)
        assertEquals(emptyList<String>(), routes)

        model.authorized = true
        // Once isAuthorized yields true, the same item routes to the component.
        presenter.selectItem(MenuComponentItem("Me", profile, CountBadge(0)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("component profile-1"), routes)
    }

    @Test
    fun failingToMarkAnItemReadOrToCheckTheSignInCrashesNothing() {
        val errors = mutableListOf<Throwable>()
        // Errors that no subscriber handles reach this handler, so an empty list shows that the
        // presenter handles both failures in its own streams.
        RxJavaPlugins.setErrorHandler { errors += it }
        // With failure set, both markAsRead and isAuthorized throw this exception.
        model.failure = java.io.IOException("storage")
        val web = WebViewEventComponent(101, component<WebViewComponent>("""{"id":"web-1","title":"Venue"}"""))
        presenter.selectItem(MenuComponentItem("Venue", web, CountBadge(0)))
        presenter.selectItem(MenuComponentItem("Me", ProfileEventComponent(101, component<ProfileComponent>("""{"id":"profile-1","title":"Me"}""")), CountBadge(0)))
        shadowOf(Looper.getMainLooper()).idle()
        // The web component still routes even though marking it read failed; the profile item adds
        // no route because its sign-in check failed.
        assertEquals(listOf("component web-1"), routes)
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun tappingAnItemOfTheMenuViewOpensItAndShowsTheToolbar() {
        val web = WebViewEventComponent(101, component<WebViewComponent>("""{"id":"web-1","title":"Venue"}"""))
        model.items = listOf(MenuComponentItem("Venue", web, CountBadge(0)), exit())
        // The app's start binds the menu items' dynamic styling to the open event; here no event is open
        loadKoinModules(module(override = true) { single { DynamicValuesManager(NoEvent, Color(0), Theme.LIGHT, emptyMap()) } })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the activity is created under the menu theme, and
        // AppCompat views find an AppCompat-based theme.
        controller.get().setTheme(R.style.Theme_Syrefen_Menu)
        val activity = controller.setup().get()
        // The presenter is assigned before setContentView attaches the view.
        val view = MenuView(activity).also { it.presenter = presenter }
        activity.setContentView(view)
        // Gives the menu items time to load and any running animation time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val list = view.findViewById<RecyclerView>(R.id.menu_view)
        val toolbar = view.findViewById<View>(R.id.menu_toolbar)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(0f, toolbar.alpha) // nothing selected yet

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // After the click, the toolbar fades in to full alpha, and the route is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("component web-1"), routes)
        assertEquals(1f, toolbar.alpha)
        assertEquals(View.VISIBLE, toolbar.visibility)
    }

    /**
     * Same shape as the event service in MenuAdapterTest: it never has an event, and its calls do
     * nothing.
     */
    private object NoEvent : EventService {
        override fun observeEvent() = Observable.never<Event>()
        override fun currentEventMaybe() = Maybe.empty<Event>()
        override fun openLastEvent() = Completable.complete()
        override fun openEvent(id: Long) = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }

    /**
     * The mutable fields are switches the tests flip. menuItems and isAuthorized use fromCallable,
     * so each subscription reads the current items, authorized and failure. getAuthService returns
     * a navigator whose authorize records the source and completes.
     */
    private class Model : MenuModel2 {
        val read = mutableListOf<String>()
        val signIns = mutableListOf<AuthSource>()
        var authorized = false
        var failure: Exception? = null
        var items = emptyList<ModularItem>()
        override val menuItems: Observable<List<ModularItem>> get() = Observable.fromCallable { items }
        override val isAuthorized: Single<Boolean> get() = Single.fromCallable { failure?.let { throw it }; authorized }
        /**
         * A real TrackerAnalytics over FirebaseTracker on the Robolectric application; its log
         * output is what the first test searches.
         */
        override val analytics = TrackerAnalytics(FirebaseTracker(RuntimeEnvironment.getApplication(), debug = false))
        override fun shouldPreselectTags(): Single<Boolean> = Single.just(false)
        override fun getAuthService(source: AuthSource) = object : AuthNavigator {
            override fun authorize() = Completable.fromAction { signIns += source }
        }
        /**
         * Throws the set failure before recording, so a failing call leaves read unchanged.
         */
        override fun markAsRead(eventId: String): Completable = Completable.fromAction { failure?.let { throw it }; read += eventId }
        override fun setCurrentEvent(eventId: Long) {}
        override suspend fun sendFeedback() {}
    }
}
