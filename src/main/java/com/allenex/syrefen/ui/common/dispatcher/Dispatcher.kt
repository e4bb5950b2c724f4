/*
 * Carries out Flow traversals by passing them to a transition manager for the menu and content
 * containers, and skips a traversal that repeats the screen already shown. It also sends activity
 * results, permission results and back presses to the screen view on top. bind must run before any
 * dispatch or result, because the views and the manager are lateinit. A transitioning flag stays
 * set for the whole traversal, and one completion block clears it, tells Flow the traversal is
 * done and notifies every registered ActivityComponent.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.services.navigation.ActivityComponent
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.EventBrandingBinder
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.resources.AttendeeDetailsTabs
import com.allenex.syrefen.ui.resources.Callbacks.BackPressHandler
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher
import com.allenex.forumrg.mvproduction.R

import flow.Direction
import flow.Flow
import flow.Traversal
import flow.TraversalCallback

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class Dispatcher : flow.Dispatcher, ActivityLauncher.ActivityServiceView, ActivityLauncher.PermissionsResultView {

    /**
     * These four views and the transition manager are set only in bind, and reading them earlier
     * throws.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var contentView: ViewGroup
    private lateinit var menuView: ViewGroup
    private lateinit var backgroundView: com.allenex.syrefen.ui.common.widget.ImageView

    private lateinit var transitionManager: MenuContentDispatcher
    /**
     * True from the start of dispatch until its completion runs, and canGoBack returns true for
     * that whole time.
     */
    private var transitioning = false

    /**
     * Kept in a set, so a component added twice, as judged by equals, is notified once.
     */
    private val listeners = HashSet<ActivityComponent>()

    /**
     * Asks Flow, found through the root view's context, whether the root menu is showing.
     */
    private val isRootMenu: Boolean
        get() = MenuKey.isRoot(Flow.get(rootView.context))

    fun addListener(listener: ActivityComponent) {
        listeners.add(listener)
    }

    fun bind(rootView: ViewGroup, viewListener: Transition.ViewListener) {
        this.rootView = rootView
        menuView = rootView.findViewById(R.id.root_menu_container)
        contentView = rootView.findViewById(R.id.root_content_container)
        backgroundView = rootView.findViewById(R.id.root_background)
        transitionManager = MenuContentDispatcher(rootView.context, menuView, contentView, backgroundView, viewListener)
    }

    override fun dispatch(traversal: Traversal, traversalCallback: TraversalCallback) {
        Log.debug("Dispatcher", "Dispatch traversal ${traversal.direction}\n\torigin = ${traversal.origin}\n\tdestination = ${traversal.destination}")

        transitioning = true
        // Runs on every path: either of the two skips, a traversal that succeeds, or one that
        // fails. Flow is therefore told each traversal has ended, and the flag is reset.
        val completion = {
            transitioning = false
            traversalCallback.onTraversalCompleted()
            listeners.forEach { it.onTraversalCompleted(traversal) }
        }

        // Start is announced before the skip checks, so listeners get both a start and a
        // completion even when nothing changes on screen.
        listeners.forEach { it.onTraversalStarted(traversal) }

        val screenKey: ScreenKey = traversal.destination.top()
        // The root tab of attendee details is exempt from the same-screen check, so navigating to
        // it again reloads it.
        val isEventInfoPage = screenKey is AttendeeDetailsTabs && screenKey.tab().isRoot()

        when {
        // Prevent same screen to be reloaded, except attendee details root tab
            traversal.origin?.top<Any>() == screenKey && !isEventInfoPage -> {
                completion()
            }
        // Prevent same screen to be added twice
            traversal.direction == Direction.REPLACE && traversal.origin == null && (contentView.childCount != 0 || menuView.childCount != 0) -> {
                completion()
            }
        // Perform traversal
            else -> {
                // The completion and error callbacks run on whatever thread the manager's result
                // signals on, because no scheduler is applied here.
                transitionManager.performTraversal(traversal)
                        .subscribe(CompletionAction(completion), ErrorAction(completion))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only the content side receives results; the menu container is never consulted.
        if (rootView.childCount != 0) dispatchActivityResult(contentView, requestCode, resultCode, intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (rootView.childCount != 0) dispatchPermissionsResult(contentView, requestCode, permissions, grantResults)
    }

    /**
     * Because && binds tighter than ||, this is true while a traversal is running and otherwise
     * needs checkViews. In that case the back press is really delivered to the screen on top, so
     * the call has side effects, and the result is true if the screen consumed the press or the
     * root menu is showing.
     */
    fun canGoBack(checkViews: Boolean): Boolean {
        return transitioning || checkViews && (dispatchBackPressed() || isRootMenu)
    }

    /**
     * Steps from the content container down to its top screen and delivers the result only if that
     * view implements ActivityServiceView; any other view ignores it.
     */
    private fun dispatchActivityResult(view: View?, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (view == null) return

        when (view.id) {
            R.id.root_content_container -> when (view) {
                is ViewGroup -> {
                    // The last child is drawn on top, so it is taken as the current screen, and an
                    // empty container gives null, which ends the walk.
                    val contentView = if (view.childCount == 0) null else view.getChildAt(view.childCount - 1)
                    dispatchActivityResult(contentView, requestCode, resultCode, intent)
                }
            }
            else -> when (view) {
                is ActivityLauncher.ActivityServiceView -> view.onActivityResult(requestCode, resultCode, intent)
            }
        }
    }

    /**
     * Follows the same walk as dispatchActivityResult, but for permission results and views that
     * implement PermissionsResultView.
     */
    private fun dispatchPermissionsResult(view: View?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (view == null) return

        when (view.id) {
            R.id.root_content_container -> when (view) {
                is ViewGroup -> {
                    val contentView = if (view.childCount == 0) null else view.getChildAt(view.childCount - 1)
                    dispatchPermissionsResult(contentView, requestCode, permissions, grantResults)
                }
            }
            else -> when (view) {
                is ActivityLauncher.PermissionsResultView -> view.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * The top key in Flow history picks the container: a MenuKey sends the press to the menu, and
     * any other key sends it to the content. An empty root returns false.
     */
    private fun dispatchBackPressed(): Boolean {
        return if (rootView.childCount == 0) false else {
            when (Flow.get(rootView.context).history.top<Any>()) {
                is MenuKey -> dispatchBackPress(menuView)
                else -> dispatchBackPress(contentView)
            }
        }
    }

    /**
     * Only the content container is descended into. The menu container has a different id, so it
     * reaches the else branch and consumes the press only if it is itself a BackPressHandler.
     */
    private fun dispatchBackPress(view: View?): Boolean {
        return if (view == null) false else when (view.id) {
            R.id.root_content_container -> when (view) {
                is ViewGroup -> {
                    val contentView = if (view.childCount == 0) null else view.getChildAt(view.childCount - 1)
                    dispatchBackPress(contentView)
                }
                else -> false
            }
            else -> when (view) {
                is BackPressHandler -> view.onBackPressed()
                else -> false
            }
        }
    }

    /**
     * Wraps the completion block as the RxJava Action that runs when the traversal succeeds.
     */
    private class CompletionAction(private val action: () -> Unit) : Action {
        @Throws(Exception::class)
        override fun run() {
            action()
        }
    }

    /**
     * Logs the failure and then runs the same completion, so a failed traversal still clears the
     * flag and lets Flow continue.
     */
    private class ErrorAction(private val action: () -> Unit) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            Log.warn("Dispatcher", "Unable to perform traversal", t)
            action()
        }
    }

    fun addBackgroundBinder(binder: EventBrandingBinder) {
        // The binder is currently not used.
    }
}
