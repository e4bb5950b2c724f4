/*
 * Shrinks the menu toward a corner while the content screen slides up from the bottom and fades
 * in. ScaleViewsCallable first places the destination's non-menu views in the content container
 * and returns the top one with the menu's first child. The chain then sets start values, waits for
 * the content view's layout and runs one AnimatorSet. On completion it hides the menu container,
 * reports the content view as appeared and removes stale cached views. Errors from the callable,
 * such as a destination with no non-menu key, fail the returned Completable.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.view.View
import app.android.getAttrDimensionPixelSize
import com.syrefen.view.screenSize
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TransitionContext
import com.allenex.syrefen.ui.common.utils.ViewLayoutKt
import com.allenex.forumrg.mvproduction.R
import io.reactivex.Completable
import io.reactivex.Single

class ScaleTransition(context: Context) : 
        Transition {

    private val duration: Long
    private val screenSize = context.screenSize()
    /**
     * This translation carries the menu view's centre to the centre of an action-bar-sized square
     * in the top left corner, assuming the view fills the screen and scales around its centre.
     * With an actionBarSize of 168 px on a 1080 by 1920 screen, the offset is (-456, -876), which
     * moves the centre from (540, 960) to (84, 84).
     */
    private val translationOffset = context.getAttrDimensionPixelSize(androidx.appcompat.R.attr.actionBarSize).let { actionBarSize ->
        PointF((actionBarSize - screenSize.x) / 2f, (actionBarSize - screenSize.y) / 2f)
    }

    init {
        duration = context.resources.getInteger(R.integer.animation_duration).toLong()
    }

    override fun transition(transitionContext: TransitionContext): Completable {
        val contentContainer = transitionContext.contentContainer
        val menuContainer = transitionContext.menuContainer

        return Single
                .fromCallable(ScaleViewsCallable(
                        transitionContext,
                        contentParentView = contentContainer,
                        menuParentView = menuContainer))
                .flatMapCompletable { (contentTopView, menuTopView) ->
                    Completable
                            .fromAction {
                                // Start values are set before layout and animation: the menu is
                                // made fully opaque, and the content view is made transparent and
                                // placed one screen height below its resting place.
                                contentContainer.visibility = View.VISIBLE
                                menuTopView.alpha = 1f
                                contentTopView.apply {
                                    alpha = 0f
                                    translationY = screenSize.y.toFloat()
                                }
                            }
                            .andThen(
                                    ViewLayoutKt.waitForLayout(contentTopView)
                                            .andThen(
                                                    Single
                                                            .fromCallable {
                                                                AnimatorSet().also {
                                                                    // Menu scale runs from an explicit 1 down to 0
                                                                    // rather than from its current value, while the
                                                                    // content's alpha and translationY return to 1 and
                                                                    // 0.
                                                                    it.playTogether(
                                                                            ObjectAnimator.ofFloat(menuTopView, View.SCALE_X, 1f, 0f).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(menuTopView, View.SCALE_Y, 1f, 0f).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(menuTopView, View.TRANSLATION_X, translationOffset.x).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(menuTopView, View.TRANSLATION_Y, translationOffset.y).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(menuTopView, View.ALPHA, 0f).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(contentTopView, View.ALPHA, 1f).setDuration(duration),
                                                                            ObjectAnimator.ofFloat(contentTopView, View.TRANSLATION_Y, 0f).setDuration(duration))
                                                                }
                                                            }
                                                            .flatMapCompletable { AnimatorCompletable(it) }
                                            ))
                            .doOnComplete {
                                // The menu view keeps its shrunk scale and offset; FadeTransition
                                // animates them back when the menu is shown again.
                                menuContainer.visibility = View.GONE
                                transitionContext.viewListener.onViewAppeared(contentTopView)
                                transitionContext.staleViewRemover.removeStaleViews(transitionContext.traversal)
                            }
                }
    }
}
