/*
 * Builds a MenuAdapter through MenuAdapterFactory, with divider, event and application modules,
 * inside a RecyclerView, and checks the rows it binds. The checks cover titles, the unread badge,
 * click callbacks and how the selection survives a new list. Before each test, Koin starts with
 * only a DynamicValuesManager for an event service that never has an event; it is stopped after
 * the test. show submits items and lays the list out at a fixed size, so row can read bound views
 * by position.
 */
package com.allenex.syrefen.ui.menu

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.ScheduleComponent
import com.allenex.syrefen.api.content.entities.WebViewComponent
import com.allenex.syrefen.services.badge.CountBadge
import com.allenex.syrefen.services.event.Event
import com.allenex.syrefen.services.event.EventService
import com.allenex.syrefen.services.event.ScheduleEventComponent
import com.allenex.syrefen.services.event.WebViewEventComponent
import com.allenex.syrefen.ui.menu.divider.DividerItem
import com.allenex.syrefen.ui.menu.divider.DividerModule
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuApplicationModule
import com.allenex.syrefen.ui.menu.items.MenuEventItem
import com.allenex.syrefen.ui.menu.items.MenuEventModule
import com.allenex.syrefen.ui.menu.items.MenuItem2
import com.google.gson.Gson
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularItem
import com.syrefen.ui.dynamic.DynamicValuesManager
import flow.Traversal
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // starts Koin itself, without the app's start
class MenuAdapterTest {

    /**
     * An event service with no event: observeEvent never emits, currentEventMaybe is empty, and
     * the open and traversal calls do nothing.
     */
    private val noEvent = object : EventService {
        override fun observeEvent() = Observable.never<Event>()
        override fun currentEventMaybe() = Maybe.empty<Event>()
        override fun openLastEvent() = Completable.complete()
        override fun openEvent(id: Long) = Completable.complete()
        override fun onTraversalStarted(traversal: Traversal) {}
        override fun onTraversalCompleted(traversal: Traversal) {}
    }

    /**
     * Items passed to either module's click callback, in click order.
     */
    private val clicked = mutableListOf<MenuItem2>()
    private lateinit var list: RecyclerView
    private lateinit var adapter: MenuAdapter

    @Before
    fun setUp() {
        startKoin { modules(module { single { DynamicValuesManager(noEvent, Color(0), Theme.LIGHT, emptyMap()) } }) }
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The menu theme supplies the attributes the row layouts are styled with.
        val context = ContextThemeWrapper(activity, R.style.Theme_Syrefen_Menu)
        adapter = MenuAdapterFactory.createAdapter(DiffDataSource(), arrayOf(
            DividerModule(), MenuEventModule { item, _ -> clicked += item }, MenuApplicationModule { item, _ -> clicked += item }))
        list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = this@MenuAdapterTest.adapter }
        // At 4000 pixels tall, every row in these lists is laid out, so
        // findViewHolderForAdapterPosition finds a holder for each of them.
        activity.setContentView(FrameLayout(context).apply { addView(list, ViewGroup.LayoutParams(480, 4000)) })
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Parses a ScheduleComponent for event 7; the JSON must contain a title because of the !!, and
     * unread sets the count shown on the badge.
     */
    private fun component(json: String, unread: Int) = Gson().fromJson(json, ScheduleComponent::class.java)
        .let { MenuEventItem(it.title!!, ScheduleEventComponent(7, it), CountBadge(unread)) }

    /**
     * The web item always carries an unread count of 0, so its badge stays hidden.
     */
    private val web = Gson().fromJson("""{"id":"w1","title":"Venue"}""", WebViewComponent::class.java)
        .let { MenuEventItem(it.title!!, WebViewEventComponent(7, it), CountBadge(0)) }
    private val exit = MenuApplicationItem(MenuApplicationItem.Type.EXIT, null, R.string.menu_exit, R.drawable.icon_exit_32)

    private fun show(items: List<ModularItem>) {
        adapter.setItems(items) {}
        // EXACTLY specs fix the list at 480 by 4000 pixels whatever its content, so layout binds
        // all of its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
    }

    /**
     * Throws if the position has no laid-out row.
     */
    private fun row(index: Int) = list.findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun itemsShowTheirTitlesAndTheBadgeFollowsTheUnreadCount() {
        show(listOf(component("""{"id":"s1","title":"Schedule"}""", 2), web, DividerItem(), exit))

        assertEquals("Schedule", row(0).findViewById<TextView>(R.id.menu_item_title).text.toString())
        // Row 3 is exit, whose title comes from the menu_exit string resource.
        assertEquals("Exit", row(3).findViewById<TextView>(R.id.menu_item_title).text.toString())
        // An unread count of 2 shows the badge, while a count of 0 leaves it INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.menu_item_badge).visibility)
        assertEquals(View.INVISIBLE, row(1).findViewById<View>(R.id.menu_item_badge).visibility)

        // The same list with the schedule's count dropped to 0 rebinds row 0, and its badge
        // becomes invisible.
        show(listOf(component("""{"id":"s1","title":"Schedule"}""", 0), web, DividerItem(), exit))
        assertEquals(View.INVISIBLE, row(0).findViewById<View>(R.id.menu_item_badge).visibility)

        // The web row is an event item, so its click reaches MenuEventModule's callback with that
        // item.
        row(1).performClick()
        assertEquals(listOf<MenuItem2>(web), clicked)
    }

    @Test
    fun theSelectionIsFoundAgainByIdInANewListAndDroppedWhenGone() {
        show(listOf(web, DividerItem(), exit))
        // Selects exit, which is at position 2 in this list.
        adapter.setSelectedItem(exit)

        // In the longer list exit moves to position 3; the selection stays on exit, and only its
        // row is activated.
        show(listOf(component("""{"id":"s1","title":"Schedule"}""", 0), web, DividerItem(), exit))
        assertEquals(exit, adapter.selectedItem)
        assertEquals(true, row(3).isActivated)
        assertEquals(false, row(1).isActivated)

        // A list without exit leaves nothing to select, so selectedItem becomes null.
        show(listOf(web))
        assertNull(adapter.selectedItem)
    }
}
