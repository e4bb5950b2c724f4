/*
 * Extends TouchDelegate so that one parent can expand the touch area of several children. Each
 * event goes to this delegate's own bounds and then to every added delegate.
 */
package com.allenex.syrefen.ui.common.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

internal class MultiTouchDelegate(bounds: Rect, view: View) : TouchDelegate(bounds, view) {

    private val delegates = ArrayList<TouchDelegate>()

    fun addDelegate(delegate: TouchDelegate?) {
        delegate?.let { delegates.add(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        var result = super.onTouchEvent(event)

        // Each delegate may move the event location, so reset it before dispatching.
        delegates.forEach {
            event.setLocation(x, y)
            // Uses the non-short-circuit or, so every delegate still receives the event after one
            // returns true.
            result = result or it.onTouchEvent(event)
        }

        return result
    }

}
