/*
 * Turns navigation callbacks into lifecycle events on the views themselves: created maps to
 * ON_CREATE, added to ON_START, appeared to ON_RESUME, disappeared to ON_PAUSE, removed to ON_STOP
 * and destroyed to ON_DESTROY. Views that implement ViewLifecycle also get their matching hook. A
 * ContactInputView that appears has its screenName sent to analytics. onViewWillDisappear sends no
 * lifecycle event, only the ViewLifecycle hook.
 */
package com.allenex.syrefen.ui.common.dispatcher

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle

open class FlowViewDispatcher(private val analytics: Analytics) : Transition.ViewListener {
    
    override fun onViewCreated(view: View) {
        Log.debug("Flow", "onViewCreated: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onViewAdded(view: View) {
        Log.debug("Flow", "onViewAdded: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onViewRemoved(view: View) {
        Log.debug("Flow", "onViewRemoved: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onViewDestroyed(view: View) {
        Log.debug("Flow", "onViewDestroyed: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        if (view is ViewLifecycle) {
            view.onViewDestroyed()
        }
    }

    override fun onViewWillDisappear(view: View) {
        Log.debug("Flow", "onViewWillDisappear: $view")
        
        if (view is ViewLifecycle) {
            view.onViewWillDisappear()
        }
    }

    override fun onViewDisappeared(view: View) {
        Log.debug("Flow", "onViewDisappeared: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        
        if (view is ViewLifecycle) {
            view.onViewDisappeared()
        }
    }

    override fun onViewAppeared(view: View) {
        Log.debug("Flow", "onViewAppeared: $view")
        view.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
        
        if (view is ViewLifecycle) {
            view.onViewAppeared()
        }
        
        if (view is ContactInputView) {
            analytics.trackScreen(view.screenName)
        }
    }

    /**
     * Only a view that is a LifecycleOwner backed by a LifecycleRegistry changes state; any other
     * view is skipped silently, so a different Lifecycle implementation gets no events from here.
     */
    private fun View.dispatchLifecycleEvent(event: Lifecycle.Event) {
        if (this is LifecycleOwner) {
            (lifecycle as? LifecycleRegistry)?.handleLifecycleEvent(event)
        }
    }
}
