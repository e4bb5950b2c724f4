/*
 * Builds the map component as a pager whose tabs follow the event's data. MapPagerModel combines
 * two answers, whether the event has a global map and whether it has any indoor maps, into a list
 * of at most two tabs with the global tab first. While its view is attached, MapPagerPresenter
 * subscribes to that list and hands each new list to updateTabs on the main thread. Tabs compare
 * equal by class, so a list is passed on only when the kinds of tabs change. Each tab builds its
 * own map view and presenter, wired to the shared callbacks.
 */
package com.allenex.syrefen.maps.ui.pager

import android.content.Context
import android.view.View
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.global.GlobalMapModel
import com.allenex.syrefen.maps.ui.global.GlobalMapPresenter
import com.allenex.syrefen.maps.ui.global.GlobalMapView
import com.allenex.syrefen.maps.ui.global.locationProvider
import com.allenex.syrefen.maps.ui.indoor.EventIndoorMapModel
import com.allenex.syrefen.maps.ui.indoor.IndoorMapPresenter
import com.allenex.syrefen.maps.ui.indoor.IndoorMapView
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.resources.extensions.activityHost
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerModel
import com.syrefen.pager.PagerView
import com.syrefen.pager.PagerView2
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabItem
import com.syrefen.pager.TabItemView
import com.syrefen.pager.TabPresenterImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import org.koin.core.inject

/** The map component: a pager with the event's global map and its indoor maps, each as a tab when the event has it. */
object MapPager {
    interface ViewFactory {
        fun create(
            context: Context,
            eventId: Long,
            componentId: String,
            callbacks: MapPagerCallbacks,
            navigationPresenter: NavigationPresenter
        ): View?
    }
}

internal class MapPagerViewFactory : MapPager.ViewFactory {
    override fun create(
        context: Context,
        eventId: Long,
        componentId: String,
        callbacks: MapPagerCallbacks,
        navigationPresenter: NavigationPresenter
    ): View = PagerView<MapPagerPresenter>(context).also {
        it.presenter = MapPagerPresenter(context, MapPagerModel(eventId, componentId), callbacks)
        it.setNavigationPresenter(navigationPresenter)
        // Swiping pans the map, so only the tabs change pages.
        it.setSwipeEnabled(false)
    }
}

internal class MapPagerModel(private val eventId: Long, componentId: String) : PagerModel(eventId, componentId) {

    private val maps: InternalMapsRepository by inject()

    /**
     * combineLatest emits only after both sources have emitted. For example, a global map with an
     * empty indoor list gives [GlobalMapTab], and neither gives an empty list. Each emission
     * builds new tab objects, which distinctUntilChanged compares by class.
     */
    fun tabs(callbacks: MapPagerCallbacks): Observable<List<TabItem>> = Observable.combineLatest(
        maps.hasGlobalMap(eventId),
        maps.indoorMaps(eventId).map { it.isNotEmpty() },
        BiFunction { global: Boolean, indoor: Boolean ->
            listOfNotNull<TabItem>(GlobalMapTab(eventId, callbacks).takeIf { global }, IndoorMapTab(eventId, callbacks).takeIf { indoor })
        })
        .distinctUntilChanged()
}

internal class MapPagerPresenter(
    context: Context,
    model: MapPagerModel,
    router: MapPagerCallbacks
) : BasePagerPresenter<MapPagerModel, MapPagerCallbacks>(context, model, router) {

    private val tabs = CompositeDisposable()

    override fun attachView(view: PagerView2) {
        super.attachView(view)
        // An error ends this subscription silently, and no further tab updates arrive until the
        // next attach.
        tabs.add(model.tabs(router).observeOn(AndroidSchedulers.mainThread()).subscribe(::updateTabs) {})
    }

    /**
     * The tab subscription is cleared before the base detach, which is the reverse of the order in
     * attachView.
     */
    override fun detachView() {
        tabs.clear()
        super.detachView()
    }
}

/** A map tab; tabs of one kind are equal, so the pager keeps its pages while the kinds stay. */
internal abstract class MapTab(private val titleRes: Int) : TabItem {

    override fun getTitle(context: Context): TabItem.TitleSource = StaticTitleSource(context.getString(titleRes))

    /**
     * The tab's custom view shows the title and the getBadge badge through a TabPresenterImpl
     * bound to the tab.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val presenter = TabPresenterImpl(getTitle(context), getBadge(context))
        presenter.bindTab(tab)
        return TabItemView(context).also {
            it.setPresenter(presenter)
            tab.customView = it
        }
    }

    /**
     * Equality uses the runtime class alone and ignores eventId and callbacks, so two
     * GlobalMapTabs of different events are equal.
     */
    override fun equals(other: Any?) = other != null && javaClass == other.javaClass

    /**
     * Hashing by class keeps hashCode consistent with equals.
     */
    override fun hashCode() = javaClass.hashCode()
}

internal class GlobalMapTab(private val eventId: Long, private val callbacks: MapPagerCallbacks) : MapTab(R.string.maps_tab_global) {
    override fun createView(context: Context): View = GlobalMapView(context).apply {
        // The location provider is built on the activity found from the context, because that
        // activity forwards the permission and settings results.
        setPresenter(GlobalMapPresenter(GlobalMapModel(eventId), callbacks, locationProvider(context.activityHost())))
    }
}

internal class IndoorMapTab(private val eventId: Long, private val callbacks: MapPagerCallbacks) : MapTab(R.string.maps_tab_indoor) {
    override fun createView(context: Context): View = IndoorMapView(context).apply {
        // Each view created gets a new EventIndoorMapModel, so its floor selection starts again at
        // the first floor.
        setPresenter(IndoorMapPresenter(EventIndoorMapModel(eventId), callbacks))
    }
}
