/*
 * Runs navigation between a menu container and a content container and caches one view per screen
 * key. performTraversal adjusts the containers and the background, bundles itself and the listener
 * into a TransitionContext, and hands that to a transition chosen from the shape of the histories.
 * The transition calls back into getOrCreateView for views and into removeStaleViews when it
 * finishes. viewsByKey is the shared cache: getOrCreateView fills it, removeStaleViews drops keys
 * the destination no longer holds, and both report destruction to the view listener.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TransitionContext
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.resources.AttendeeDetailsTabs
import com.allenex.syrefen.ui.resources.NotCached
import com.allenex.syrefen.ui.resources.ParentKey
import com.allenex.forumrg.mvproduction.R
import flow.History
import flow.Traversal
import io.reactivex.Completable
import java.util.LinkedHashMap

class MenuContentDispatcher(private val context: Context,
                            private val menuView: ViewGroup,
                            private val contentView: ViewGroup,
                            private val backgroundView: ImageView,
                            private val viewListener: Transition.ViewListener
) : Transition.ViewFactory, Transition.StaleViewRemover {
    /**
     * An insertion-ordered cache. Keys whose class is annotated NotCached are never stored, so
     * their views are rebuilt on every request and are never destroyed by removeStaleViews.
     */
    private val viewsByKey = LinkedHashMap<ScreenKey, View>()

    override fun removeStaleViews(traversal: Traversal) {
        // Entries are dropped with the key iterator's own remove, so the map can shrink during
        // iteration without a ConcurrentModificationException.
        viewsByKey.keys.iterator().apply {
            while (hasNext()) {
                val key = next()
                
                if (!traversal.destination.containsKeyRecursive(key)) {
                    viewsByKey[key]?.apply {
                        viewListener.onViewDestroyed(this)
                    }
                    remove()
                }
            }
        }
    }

    fun performTraversal(traversal: Traversal): Completable {
        // When leaving the menu, its children are moved into the emptied content container without
        // listener callbacks, so the menu screen becomes the old content that the chosen
        // transition replaces.
        if (traversal.origin.containsMenuKey() && !traversal.destination.containsMenuKey()) {
            contentView.removeAllViews()
            while (menuView.childCount > 0) {
                val childView = menuView.getChildAt(0)
                menuView.removeView(childView)
                contentView.addView(childView)
            }

            menuView.visibility = View.GONE
        } else if (!traversal.origin.containsMenuKey() && traversal.destination.containsMenuKey()) {
            menuView.visibility = View.VISIBLE
        }

        if (traversal.destination.isTopKeyMenu()) {
            backgroundView.hideAnimated()
        } else {
            backgroundView.scaleUpAppear()
        }
        
        val transitionContext = TransitionContext(
                traversal, 
                menuView, 
                contentView,
                this,
                viewListener,
                this)
        
        return traversal.createTransition()
                .transition(transitionContext)
    }

    override fun getOrCreateView(context: Context, traversal: Traversal, key: ScreenKey): View {
        var existingView: View? = viewsByKey[key]

        // A tab state flagged for reset throws away the cached view, reports it as destroyed and
        // clears the flag, so a fresh view is built below.
        if (key is AttendeeDetailsTabs && key.tabState().shouldReset) {
            viewsByKey.remove(key)
            existingView?.apply { viewListener.onViewDestroyed(this) }
            existingView = null
            key.tabState().reset()
        }

        if (existingView == null) {
            val flowContext = traversal.createContext(key, context)
            // A null result from createView throws here.
            existingView = key.createView(flowContext)!!
            existingView.setTag(R.id.flow_tag, key)
            
            // Привязать данные, если они были к этой вьюхе ранее
            traversal.getState(key).restore(existingView)
            
            viewListener.onViewCreated(existingView)

            if (key.javaClass.getAnnotation(NotCached::class.java) == null) {
                viewsByKey[key] = existingView
            }
        }

        return existingView
    }

    private fun History?.containsMenuKey(): Boolean {
        if (this == null) {
            return false
        }

        return any { it is MenuKey }
    }
    
    private fun History?.isTopKeyMenu(): Boolean {
        return this?.top<ScreenKey>()?.isMenu() ?: false
    }

    private val History?.topKeyOrNull
        get() = if (this != null && size() > 0) {
            top<Any?>()
        } else {
            null
        }

    private fun Traversal.isMenuDestination(): Boolean {
        return destination.topKeyOrNull is MenuKey
    }

    private fun Traversal.isMenuToMenu(): Boolean {
        return origin.topKeyOrNull is MenuKey && destination.any { it is MenuKey }
    }

    /**
     * Order matters: a destination with a menu key on top always gets the fade, even when the
     * origin was also a menu. If the origin's top is a menu and the destination holds a menu key
     * below some screen B, ScaleTransition is used. Every other case gets ScreenTransition.
     */
    private fun Traversal.createTransition(): Transition {
        return when {
            isMenuDestination() -> FadeTransition(context)

            isMenuToMenu() -> ScaleTransition(context)

            else -> ScreenTransition(context)
        }
    }
}

/**
 * A key counts as present if it equals an element or appears, at any depth, in the parentKeys of
 * an element that is a ParentKey, so the views of parent screens stay cached while a child screen
 * is shown.
 */
private fun Iterable<Any?>.containsKeyRecursive(key: Any?): Boolean {
    return any { element ->
        element == key || (element is ParentKey && element.parentKeys.containsKeyRecursive(key))
    }
}
