/*
 * Checks under Robolectric that PagerView builds a custom view for each TabItem, showing its title
 * and badge from the item's Observables. showPager starts Koin with a no-op transition listener
 * and puts a themed PagerView with an inert presenter into a fresh activity. It then hands the
 * pager the tabs and runs the main looper, and each test reads the custom views of the TabLayout.
 */
package com.syrefen.pager

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.allenex.syrefen.services.navigation.Transition
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class PagerViewTest {

    /**
     * A minimal TabItem whose content is an empty FrameLayout and whose tab view takes its title
     * and badge from Observables; the secondary constructor wraps fixed strings in
     * StaticTitleSource and Observable.just, so those tabs never change.
     */
    private class Tab(private val title: TabItem.TitleSource, private val badge: Observable<CharSequence>) : TabItem {
        constructor(title: String, badge: String) : this(StaticTitleSource(title), Observable.just(badge))

        override fun createView(context: Context): View = FrameLayout(context)

        override fun createTabView(context: Context, tab: TabLayout.Tab): View {
            val presenter = TabPresenterImpl(title, object : TabItem.BadgeSource {
                override fun value(): Observable<CharSequence> = badge
            })
            // The view gets its presenter and becomes the tab's custom view before
            // presenter.bindTab(tab) runs; the tests later read it back through tab.customView.
            return TabItemView(context).also {
                it.setPresenter(presenter)
                tab.customView = it
                presenter.bindTab(tab)
            }
        }
    }

    /**
     * Does nothing, so the tests see only what PagerView and the tab presenters do by themselves.
     */
    private class Presenter : PagerPresenter {
        override fun attachView(view: PagerView2) {}
        override fun detachView() {}
        override fun goBack() {}
    }

    @After
    fun tearDown() = stopKoin()

    private fun showPager(tabs: List<TabItem>): Pair<android.app.Activity, PagerView<PagerPresenter>> {
        // Stopped again in tearDown; starting Koin while it is already running throws, so each
        // test calls showPager once.
        startKoin {
            modules(module {
                single<Transition.ViewListener> {
                    object : Transition.ViewListener {
                        override fun onViewCreated(view: View) {}
                        override fun onViewAdded(view: View) {}
                        override fun onViewRemoved(view: View) {}
                        override fun onViewDestroyed(view: View) {}
                        override fun onViewWillDisappear(view: View) {}
                        override fun onViewDisappeared(view: View) {}
                        override fun onViewAppeared(view: View) {}
                    }
                }
            })
        }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // TabLayout needs a MaterialComponents theme, which the bare activity lacks, so the pager
        // is built in this themed wrapper.
        val context = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val pager = PagerView<PagerPresenter>(context).apply { presenter = Presenter() }
        activity.setContentView(pager)

        pager.onViewAppeared()
        pager.setTabs(tabs)
        // Advances the paused main looper by one second so that posted layout and main-thread
        // emissions run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity to pager
    }

    @Test
    fun tabsShowTheirTitlesAndTheUnselectedOnesTheirBadges() {
        val (_, pager) = showPager(listOf(Tab("Schedule", "1"), Tab("Speakers", "2")))

        val tabs = pager.findViewById<TabLayout>(R.id.pager_view_tab_layout)
        val first = tabs.getTabAt(0)!!.customView!!
        val second = tabs.getTabAt(1)!!.customView!!
        assertEquals("Schedule", first.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals("Speakers", second.findViewById<TextView>(android.R.id.text1).text.toString())
        // Both tabs have a badge value, yet only the second's is expected visible, with text 2 at
        // full alpha.
        assertEquals(View.GONE, first.findViewById<View>(R.id.badge).visibility)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.badge).visibility)
        assertEquals("2", second.findViewById<TextView>(R.id.badge).text.toString())
        assertEquals(1f, second.findViewById<View>(R.id.badge).alpha)
    }

    @Test
    fun titleAndBadgeUpdatesStillReachATabThatWasDetachedAndAttachedAgain() {
        val title = BehaviorSubject.createDefault<CharSequence>("Chats")
        val badge = BehaviorSubject.createDefault<CharSequence>("2")
        val (activity, pager) = showPager(listOf(Tab("Schedule", "1"), Tab(object : TabItem.TitleSource {
            override fun value(): Observable<CharSequence> = title
        }, badge)))
        // Swapping the content view detaches the pager from the window and setting it back
        // reattaches it; the subjects emit only afterwards, so the second tab must show Talks and
        // 5 instead of its first Chats and 2.
        activity.setContentView(FrameLayout(activity))
        activity.setContentView(pager)
        title.onNext("Talks")
        badge.onNext("5")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val second = pager.findViewById<TabLayout>(R.id.pager_view_tab_layout).getTabAt(1)!!.customView!!
        assertEquals("Talks", second.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals("5", second.findViewById<TextView>(R.id.badge).text.toString())
    }
}
