/*
 * Prepares the views for FadeTransition and returns the pair of old content top view and menu top
 * view. The menu view is the menu container's first child. If the container is empty, the view
 * factory builds one for the destination's top key, and it is added and reported as added. Both
 * containers are shown, the menu view starts fully transparent so the fade can raise it, and every
 * current content child is told it will disappear.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.TransitionContext
import java.util.NoSuchElementException
import java.util.concurrent.Callable

internal class FadeViewsCallable(private val menuParentView: ViewGroup,
                        private val transitionContext: TransitionContext,
                        private val contentParentView: ViewGroup) : Callable<Pair<View, View>> {
    
    override fun call(): Pair<View, View> {
        val menuTopView = menuParentView.run {
            val view = if (childCount == 0) null else getChildAt(0)

            view ?: transitionContext.viewFactory.run {
                getOrCreateView(
                        menuParentView.context,
                        transitionContext.traversal,
                        transitionContext.traversal.destination.top<ScreenKey>())
            }
        }

        if (menuParentView.childCount == 0) {
            menuParentView.addView(menuTopView)
            transitionContext.viewListener.onViewAdded(menuTopView)
        }

        menuParentView.visibility = View.VISIBLE
        contentParentView.visibility = View.VISIBLE
        menuTopView.visibility = View.VISIBLE
        menuTopView.alpha = 0f

        contentParentView.forEach {
            transitionContext.viewListener.onViewWillDisappear(it)
        }

        // The last child is the one drawn on top; an empty content container throws here, which
        // fails the Single in FadeTransition.
        val oldContentTopView = contentParentView
                .run { if (childCount == 0) null else getChildAt(childCount - 1) }
                ?: throw NoSuchElementException("contentTopView is missing")

        return oldContentTopView to menuTopView
    }
}
