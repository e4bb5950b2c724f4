/*
 * Drives the menu screen. On attach it subscribes to the model's item stream, pairs each list with
 * its count of event items, and renders both in the view. Taps enter through selectItem and reach
 * the router via navigate. Profile and schedule event components first query the model
 * asynchronously, for authorization or tag preselection, and then navigate on the main thread. Rx
 * subscriptions share one CompositeDisposable and feedback runs in a UI coroutine scope; detach
 * clears both and drops the view reference.
 */
package com.allenex.syrefen.ui.menu

import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.services.event.ProfileEventComponent as ProfileComponent2
import com.allenex.syrefen.services.event.ReactNativeEventComponent
import com.allenex.syrefen.services.event.ScheduleEventComponent
import com.allenex.syrefen.ui.menu.items.MenuEventItem
import com.allenex.syrefen.ui.menu.items.MenuItem2
import com.allenex.syrefen.ui.menu.items.MenuItemKinds
import com.allenex.syrefen.ui.resources.UiScope
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class MenuPresenter(private val model: MenuModel2,
                    private val router: MenuRouter) : MenuPresenterContract {

    /**
     * Null between detach and attach; every access through this field uses a safe call, so calls
     * arriving while detached do nothing to the view.
     */
    private var view: MenuViewContract? = null
    /**
     * Set once an auth item is selected and never reset in this class, so every later selectItem
     * call returns at once for the presenter's lifetime.
     */
    private var selectionLocked: Boolean = false
    /**
     * Holds the item stream and asynchronous routing subscriptions. It is cleared on each attach
     * and on detach; clear disposes the current contents but leaves the container usable.
     */
    private val disposables = CompositeDisposable()
    private val scope = UiScope()

    override fun onSendFeedbackClicked() {
        // Any failure of sendFeedback is caught and logged rather than thrown, and detach cancels
        // the launched coroutine along with the scope's other children.
        scope.launch {
            runCatching {
                model.sendFeedback()
            }.onFailure { error ->
                Log.error("Menu", "Unable to send feedback", error)
            }
        }
    }

    override fun onViewAppeared() {
        model.analytics.menuOpened()
    }

    override fun attach(view: MenuViewContract) {
        this.view = view

        // MenuView calls attach from both onAttachedToWindow and onViewAppeared, so clearing first
        // keeps only one live item subscription.
        disposables.clear()
        // Items load on the io scheduler, are counted by ItemCounter, and are rendered on the main
        // thread. An error is logged and ends the stream until the next attach.
        disposables.add(
            model.menuItems.map(ItemCounter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemsRenderer(view), Consumer { error -> Log.error("Menu", "Unable to load menu items", error) })
        )
    }

    override fun onSelectedItemActivated() {
        // The toolbar's navigation click calls this to route again to the item already selected;
        // with no selection nothing happens.
        view?.selectedItem?.also { item -> navigate(item) }
    }

    override fun updateToolbarVisibility() {
        view?.let { view ->
            if (view.selectedItem != null) {
                view.showToolbar()
            } else {
                view.hideToolbar()
            }
        }
    }

    override fun detach() {
        view = null
        disposables.clear()
        scope.coroutineContext.cancelChildren()
    }

    override fun selectItem(item: MenuItem2) {
        // After an auth item has been chosen, every selection is dropped here, including non-auth
        // items.
        if (selectionLocked) return
        // Analytics fire only for event items whose component id is non-empty. A poll-type React
        // Native component also reports a poll start, but only when its props are not null.
        if (item is MenuEventItem) {
            val eventId = item.component.id
            if (!eventId.isNullOrEmpty()) {
                model.analytics.menuItemTapped(eventId)

                val component = item.component
                if (component is ReactNativeEventComponent) {
                    val viewType = component.viewType
                    if (viewType == ReactNativeComponent.ReactViewType.POLL && component.props != null) {
                        model.analytics.pollInitiatedFromMenu(eventId)
                    }
                }
            }
        }
        // The selection is stored and the toolbar shown before routing. The lock is set only after
        // navigate, so the auth item itself still routes once.
        view?.selectedItem = item
        view?.showToolbar()
        navigate(item)
        // Once the auth item has been chosen, further selections are ignored
        if (MenuItemKinds.isAuthItem(item)) {
            selectionLocked = true
        }
    }

    private fun navigate(item: ModularItem) {
        // Event items route by component type and are then marked read. Other items are checked
        // for auth first, then for profile. An item matching none of these does nothing.
        when {
            item is MenuEventItem -> {
                when (val component = item.component) {
                    is ProfileComponent2 -> {
                        routeWhenAuthorized(component)
                    }
                    is ScheduleEventComponent -> {
                        routeWithTagPreselection(component)
                    }
                    else -> {
                        router.navigate(component)
                    }
                }

                // Marking as read runs on io for every event item, whichever of the three routes
                // was taken above.
                model.markAsRead(item.eventId()).subscribeOn(Schedulers.io()).subscribe(
                    {},
                    { error -> Log.error("Menu", "Unable to mark event as read", error) }
                )
            }
            MenuItemKinds.isAuthItem(item) -> {
                router.showAuth()
            }
            MenuItemKinds.isProfileItem(item) -> {
                router.showProfile()
            }
        }
    }

    /**
     * Authorized users go straight to the profile component; otherwise the auth flow starts with
     * source PROFILE and no navigation happens.
     */
    private fun routeWhenAuthorized(component: ProfileComponent2) {
        disposables.add(
            model.isAuthorized
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { authorized ->
                        if (authorized) {
                            router.navigate(component)
                        } else {
                            // This subscription joins the same disposables, so a detach or
                            // re-attach before authorization completes disposes it.
                            disposables.add(model.getAuthService(AuthSource.PROFILE).authorize().subscribe(
                                {},
                                { error -> Log.error("Menu", "Unable to authorize", error) }
                            ))
                        }
                    },
                    { error -> Log.error("Menu", "Unable to check authorization", error) }
                )
        )
    }

    private fun routeWithTagPreselection(component: ScheduleEventComponent) {
        // With null tags nothing happens, not even navigation. With tags, the model is asked only
        // when the component has filters available and preselection enabled; otherwise it
        // navigates directly.
        component.tags?.let {
            if (component.isFilterAvailable && component.isTagPreselectionEnabled) {
                disposables.add(
                    model.shouldPreselectTags()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { shouldPreselectTags ->
                                if (shouldPreselectTags) {
                                    router.navigate(component.eventId, it)
                                } else {
                                    router.navigate(component)
                                }
                                // Only this model-checked path records the current event; the
                                // direct navigate in the else branch does not.
                                model.setCurrentEvent(component.eventId)
                            },
                            { error -> Log.error("Menu", "Unable to check tag preselection", error) }
                        )
                )
            } else {
                router.navigate(component)
            }
        }
    }

    /**
     * Renders into the view captured at attach time and passes the event-item count as showItems'
     * column count.
     */
    private class ItemsRenderer internal constructor(private val view: MenuViewContract) : Consumer<Pair<List<ModularItem>, Int>> {

        override fun accept(pair: Pair<List<ModularItem>, Int>) {
            renderItems(pair)
        }

        private fun renderItems(pair: Pair<List<ModularItem>, Int>) {
            view.showItems(pair.first, pair.second)
        }
    }

    // Pairs the items with the number of event items among them
    private object ItemCounter : Function<List<ModularItem>, Pair<List<ModularItem>, Int>> {

        /**
         * For [divider, event, event, application] this returns the list paired with 2, because
         * application items are not counted.
         */
        override fun apply(items: List<ModularItem>): Pair<List<ModularItem>, Int> {
            return items to items.count { item -> item is MenuEventItem }
        }
    }
}
