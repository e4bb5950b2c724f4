/*
 * Swaps the view shown in the transition container for the destination screen's view and
 * cross-fades between them. None of this work starts until the returned Completable is subscribed.
 * The first stage collects the current children, gets the new view from the view factory, moves it
 * into the container and fires the added and will-disappear callbacks. It then passes the old
 * views and the new view as a pair to ExitTransitionFunction. That function runs the fade-out and
 * fade-in together and, only after both finish, saves tagged state, removes the old views and
 * records the traversal in history.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TransitionContext
import com.allenex.syrefen.ui.common.utils.ViewLayoutKt
import com.allenex.syrefen.ui.common.utils.hideAnimatedCompletable
import com.allenex.syrefen.ui.common.utils.showAnimatedCompletable
import com.allenex.forumrg.mvproduction.R
import androidx.core.view.children
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import java.util.concurrent.Callable

class ScreenTransition(private val context: Context) : Transition {
    override fun transition(transitionContext: TransitionContext): Completable {
        val container = transitionContext.container

        return Single.fromCallable {
            val viewsForRemovingList = container
                .let { it.children.toList() }
                .apply {
                    // Only the first existing child stays visible, and it is the only one faded
                    // out later, so the other old views vanish at once.
                    forEach { it.alpha = 0f }
                    this.firstOrNull()?.alpha = 1f
                }

            val viewFactory = transitionContext.viewFactory
            val traversal = transitionContext.traversal
            val newScreenKey = traversal.destination.top<ScreenKey>()
            // The new view starts fully transparent so that its fade-in brings it up from zero.
            val newView = viewFactory.getOrCreateView(context, traversal, newScreenKey).apply { alpha = 0f }

            val newViewParent = newView.parent
            // When the factory returns a view that already sits in this container, it is not
            // re-added or announced again, and it is also part of viewsForRemovingList.
            if (newViewParent !== container) {
                (newViewParent as? ViewGroup)?.also {
                    // Detaching from a different parent is needed because addView throws for a
                    // view that still has one.
                    it.removeView(newView)
                    transitionContext.viewListener.onViewRemoved(newView)
                }
                container.addView(newView)
                transitionContext.viewListener.onViewAdded(newView)
            }
            container.visibility = View.VISIBLE

            viewsForRemovingList.forEach {
                transitionContext.viewListener.onViewWillDisappear(it)
            }

            return@fromCallable viewsForRemovingList to newView
        }
            .flatMapCompletable(ExitTransitionFunction(transitionContext, container))
    }

    private class ExitTransitionFunction(
        private val transitionContext: TransitionContext,
        private val container: ViewGroup
    ) : Function<Pair<List<View>, View>, CompletableSource> {
        override fun apply(viewsPair: Pair<List<View>, View>): CompletableSource {

            val viewsForRemovingList = viewsPair.first
            val newView = viewsPair.second

            return Single.fromCallable(EnterAnimationsCallable(viewsForRemovingList, newView))
                .flatMapCompletable(CompletableMergeFunction)
                .doOnComplete(Action {

                    // The new view is skipped so that a reused view already in the container is
                    // not removed.
                    viewsForRemovingList.forEach { viewForRemoving ->
                        if (viewForRemoving == newView) return@forEach

                        transitionContext.viewListener.onViewDisappeared(viewForRemoving)
                        // State is saved only for views that carry the flow tag, and it is saved
                        // while the view is still attached, before removal.
                        viewForRemoving.getTag(R.id.flow_tag)?.also { tag ->
                            transitionContext.traversal.getState(tag)
                                .save(viewForRemoving)
                        }
                        container.removeView(viewForRemoving)
                        transitionContext.viewListener.onViewRemoved(viewForRemoving)
                    }

                    transitionContext.viewListener.onViewAppeared(newView)
                    // This block runs only on completion: if an animation errors, the old views
                    // stay and the traversal is not recorded.
                    transitionContext.history.record(transitionContext.traversal)
                })
        }

        /**
         * Merge subscribes to every entry at once, so the fade-out and fade-in overlap, and an
         * error in either ends the whole transition.
         */
        private object CompletableMergeFunction : Function<List<Completable>, CompletableSource> {
            override fun apply(completables: List<Completable>): CompletableSource {
                return Completable.merge(completables)
            }
        }

        private class EnterAnimationsCallable(
            private val viewsForRemovingList: List<View>,
            private val newView: View
        ) : Callable<List<Completable>> {
            override fun call(): List<Completable> {
                val animations = arrayListOf<Completable>()

                // The fade-out takes 300 ms with no delay. With an empty container no fade-out is
                // added, and the list holds only the fade-in.
                viewsForRemovingList.firstOrNull()?.also { viewForRemoving ->
                    animations.add(viewForRemoving.hideAnimatedCompletable(
                        duration = 300L,
                        delay = 0
                    ))
                }

                // The pre-draw step for the new view runs before its fade-in animation, as one
                // entry of the list.
                animations.add(ViewLayoutKt.waitForLayout(newView)
                    .andThen(Completable.defer { newView.showAnimatedCompletable() }))

                return animations
            }
        }
    }
}
