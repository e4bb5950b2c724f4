/*
 * Extends TouchDelegate so that a gesture that starts inside a fixed rectangle of the parent goes
 * to one delegate view, keeping track across events of whether the current gesture began inside.
 * Forwarded events are sent straight to the delegate's dispatchTouchEvent with rewritten
 * coordinates, so the delegate sees either its own center or a point far outside itself.
 */
package com.allenex.syrefen.ui.common.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewConfiguration

/**
 * Touch delegate that forwards a gesture started inside [bounds] to [delegateView].
 * While the finger stays within [bounds] expanded by the touch slop, events are moved to the
 * center of the delegate view; otherwise they are moved outside of it.
 */
internal class ExpandedTouchDelegate(
	private val bounds: Rect,
	private val delegateView: View
) : TouchDelegate(bounds, delegateView) {
	private val expandedBounds: Rect
	private val touchSlop: Int
    /**
     * Set by an ACTION_DOWN inside bounds and cleared by UP or CANCEL; only while it is true are
     * MOVE, UP and CANCEL events forwarded.
     */
    private var pressedInside: Boolean = false

	init {
		val touchSlopLocal = ViewConfiguration.get(delegateView.context).scaledTouchSlop

		expandedBounds = Rect(bounds).apply {
			// A negative inset grows the rectangle: with a slop of 8 px, bounds spanning 0..100
			// become -8..108 on each axis.
			inset(-touchSlopLocal, -touchSlopLocal)
		}

		touchSlop = touchSlopLocal
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		val x = event.x.toInt()
		val y = event.y.toInt()

		val sendToDelegate: Boolean
		var hit = true

		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
                sendToDelegate = bounds.contains(x, y).also {
                    if (it) pressedInside = true
                }
			}
			MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val wasPressedInside = pressedInside
                // UP ends the gesture, so the flag drops to false, but the UP itself is still
                // forwarded because sendToDelegate uses the earlier value.
                val stillPressedInside = event.action != MotionEvent.ACTION_UP && wasPressedInside

                pressedInside = stillPressedInside

                sendToDelegate = wasPressedInside
            if (wasPressedInside && !expandedBounds.contains(x, y)) {
                hit = false
            }
			}
			MotionEvent.ACTION_CANCEL -> {
                sendToDelegate = pressedInside.also {
                    pressedInside = false
                }
			}
			else -> sendToDelegate = false
		}

		if (sendToDelegate) {
			val delegateTargeted: Boolean

			with(delegateView) {
				if (hit) {
					event.setLocation(width / 2f, height / 2f)
				} else {
					// Two slops above and left of the delegate's origin is outside it whatever its
					// size, so the delegate treats the finger as having left.
					event.setLocation(-(touchSlop * 2).toFloat(), -(touchSlop * 2).toFloat())
				}
				delegateTargeted = dispatchTouchEvent(event)
			}

			return delegateTargeted
		} else {
			return false
		}
	}
}
