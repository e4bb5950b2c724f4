/*
 * Builds the content stack for ScaleTransition and returns the content top view paired with the
 * menu container's first child. Destination keys are walked from the bottom, menu keys are
 * skipped, and the view for each remaining key comes from the view factory. The last view handled
 * is the top view. If either view is missing, NoSuchElementException is thrown.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.TransitionContext
import com.allenex.syrefen.ui.menu.MenuKey
import java.util.NoSuchElementException
import java.util.concurrent.Callable

internal class ScaleViewsCallable(
        private val transitionContext: TransitionContext,
        private val contentParentView: ViewGroup,
        private val menuParentView: ViewGroup
) : Callable<Pair<View, View>> {
    
    override fun call(): Pair<View, View> {
        var contentTopView: View? = null

        for (key in transitionContext.traversal.destination.framesFromBottom<ScreenKey>()) {
            if (key is MenuKey) {
                continue
            }

            contentTopView = transitionContext.viewFactory.getOrCreateView(
                    contentParentView.context,
                    transitionContext.traversal,
                    key)

            val oldParent = contentTopView.parent

            // A view already in the content container stays in place with no callbacks. A view in
            // another group is detached and reported as removed first, and a new view only gets
            // onViewAdded. For destination keys Menu, A, B from the bottom, A and then B are
            // appended, so B ends up above A and is returned.
            if (oldParent != contentParentView) {
                if (oldParent is ViewGroup) {
                    oldParent.removeView(contentTopView)
                    transitionContext.viewListener.onViewRemoved(contentTopView)
                }

                contentParentView.addView(contentTopView)
                transitionContext.viewListener.onViewAdded(contentTopView)
            }
        }

        val ct = contentTopView ?: throw NoSuchElementException(CONTENT_TOP_VIEW_IS_MISSING)

        val mct: View? = menuParentView.run { 
            if (childCount == 0) null else getChildAt(0)
        }

        val mt = mct ?: throw NoSuchElementException(MENU_VIEW_IS_MISSING)
        
        return ct to mt
    }
}

private const val MENU_VIEW_IS_MISSING = "menuView is missing"

private const val CONTENT_TOP_VIEW_IS_MISSING = "contentTopView is missing"
