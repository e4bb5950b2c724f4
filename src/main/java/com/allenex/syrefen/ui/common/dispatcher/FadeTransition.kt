/*
 * Fades the menu in over the current content and, once the animation ends, clears the content
 * container. A FadeViewsCallable first prepares the views and returns the old content top view and
 * the menu top view. The chain then waits for the menu view's layout, runs one AnimatorSet through
 * AnimatorCompletable, and finally sends lifecycle callbacks and drops stale cached views. Nothing
 * runs until the returned Completable is subscribed. An error from the callable, such as an empty
 * content container, fails it before any animation starts.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.core.view.children
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TransitionContext
import com.allenex.syrefen.ui.common.utils.ViewLayoutKt
import com.allenex.forumrg.mvproduction.R
import io.reactivex.Completable
import io.reactivex.Single

class FadeTransition(context: Context) : 
        Transition {

    /**
     * Read once per instance; every animator below uses this same length, so all properties finish
     * together.
     */
    private val duration = context.resources.getInteger(R.integer.animation_duration).toLong()

    override fun transition(transitionContext: TransitionContext): Completable {
        val contentContainer = transitionContext.contentContainer
        val menuContainer = transitionContext.menuContainer

        return Single
                .fromCallable(FadeViewsCallable(
                        menuParentView = menuContainer,
                        transitionContext = transitionContext,
                        contentParentView = contentContainer))
                .flatMapCompletable { (contentTopView, menuTopView) ->
                    ViewLayoutKt
                            .waitForLayout(menuTopView)
                            .andThen(
                                    Single
                                            .fromCallable<AnimatorSet> {
                                                // The menu goes to alpha 1, scale 1 and zero
                                                // translation, which restores a menu that
                                                // ScaleTransition left shrunk, moved and
                                                // transparent; the old content only fades to 0.
                                                AnimatorSet().also {
                                                    it.playTogether(
                                                            ObjectAnimator.ofFloat(contentTopView, View.ALPHA, 0f).setDuration(duration),
                                                            ObjectAnimator.ofFloat(menuTopView, View.ALPHA, 1f).setDuration(duration),
                                                            ObjectAnimator.ofFloat(menuTopView, View.SCALE_X, 1f).setDuration(duration),
                                                            ObjectAnimator.ofFloat(menuTopView, View.SCALE_Y, 1f).setDuration(duration),
                                                            ObjectAnimator.ofFloat(menuTopView, View.TRANSLATION_X, 0f).setDuration(duration),
                                                            ObjectAnimator.ofFloat(menuTopView, View.TRANSLATION_Y, 0f).setDuration(duration))
                                                }
                                            }
                                            .flatMapCompletable { AnimatorCompletable(it) }
                            )
                            .doOnComplete {
                                contentContainer.visibility = View.GONE

                                // The snapshot is taken before removeAllViews, because afterwards
                                // the container has no children left to report.
                                val oldContentViews = contentContainer.children.toList()

                                // Each old view is reported as disappeared before it is removed,
                                // so listeners see pause before stop.
                                oldContentViews.forEach {
                                    transitionContext.viewListener.onViewDisappeared(it)
                                }

                                contentContainer.removeAllViews()

                                oldContentViews.forEach {
                                    transitionContext.viewListener.onViewRemoved(it)
                                }

                                transitionContext.viewListener.onViewAppeared(menuTopView)

                                // Runs last, after the menu is reported as appeared, so cached
                                // views missing from the new history are destroyed only once they
                                // are off screen.
                                transitionContext.staleViewRemover.removeStaleViews(transitionContext.traversal)
                            }
                }
    }
}
