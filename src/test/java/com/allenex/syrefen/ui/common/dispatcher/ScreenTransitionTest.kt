/*
 * Runs ScreenTransition inside a Flow dispatcher built in the test and checks the views and
 * listener events when moving from First to Second. For each traversal, the dispatcher builds a
 * view tagged with its key, records each stale-view removal request, and reports the traversal
 * complete when the transition's stream emits. The listener records only the add, remove, appear
 * and disappear callbacks, in order, so the test can assert the whole sequence.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.allenex.syrefen.services.navigation.ScreenKey
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.services.navigation.TransitionContext
import flow.ClassKey
import flow.Dispatcher
import flow.Flow
import flow.Traversal
import flow.TraversalCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenTransitionTest {

    /**
     * ClassKey equality goes by class, so any Second() equals the key that tags the view and the
     * one on top of the history.
     */
    class First : ClassKey(), ScreenKey {
        override fun createView(context: Context): View = FrameLayout(context)
    }

    class Second : ClassKey(), ScreenKey {
        override fun createView(context: Context): View = FrameLayout(context)
    }

    /**
     * Ordered log of the listener callbacks; the created and destroyed callbacks are left out.
     */
    private val events = ArrayList<String>()

    private val listener = object : Transition.ViewListener {
        override fun onViewCreated(view: View) {}
        override fun onViewAdded(view: View) { events.add("added") }
        override fun onViewRemoved(view: View) { events.add("removed") }
        override fun onViewDestroyed(view: View) {}
        override fun onViewWillDisappear(view: View) { events.add("willDisappear") }
        override fun onViewDisappeared(view: View) { events.add("disappeared") }
        override fun onViewAppeared(view: View) { events.add("appeared") }
    }

    @Test
    fun aForwardTraversalShowsTheNewScreenAndRemovesTheOldOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = FrameLayout(activity)
        val content = FrameLayout(activity).also { activity.setContentView(it) }
        val stale = ArrayList<Traversal>()
        val dispatcher = object : Dispatcher {
            override fun dispatch(traversal: Traversal, traversalCallback: TraversalCallback) {
                val factory = object : Transition.ViewFactory {
                    // Tagging each view with its key lets the assertions tell which screen the
                    // remaining view belongs to.
                    override fun getOrCreateView(context: Context, traversal: Traversal, key: ScreenKey) =
                        key.createView(context)!!.also { it.tag = key }
                }
                val remover = object : Transition.StaleViewRemover {
                    // Only records the request; stale views are not removed by this remover.
                    override fun removeStaleViews(traversal: Traversal) { stale.add(traversal) }
                }
                ScreenTransition(activity)
                    .transition(TransitionContext(traversal, menu, content, factory, listener, remover))
                    .subscribe { traversalCallback.onTraversalCompleted() }
            }
        }
        // Installs Flow on the activity with First as the default key.
        val context = Flow.configure(activity, activity).defaultKey(First()).dispatcher(dispatcher).install()
        val flow = Flow.get(context)

        // Setting the dispatcher starts the traversal to the default key First.
        flow.setDispatcher(dispatcher)
        // Idling for a second lets the transition's posted steps and animation finish before the
        // next traversal starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        flow.set(Second())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(1, content.childCount)
        val top = content.getChildAt(0)
        assertEquals(Second(), top.tag)
        assertEquals(View.VISIBLE, top.visibility)
        assertEquals(1f, top.alpha)
        assertEquals(Second(), flow.history.top<Any>())
        // One removal request per traversal: the one to First and the one to Second.
        assertEquals(2, stale.size)
        // With the looper idled between the two traversals, added and appeared come from showing
        // First, and the remaining five come from the move to Second, where First is removed.
        assertEquals(listOf("added", "appeared", "added", "willDisappear", "disappeared", "removed", "appeared"), events)
    }
}
