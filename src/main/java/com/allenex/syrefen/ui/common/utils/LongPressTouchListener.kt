/*
 * Treats a touch as a long press when more than four seconds pass between ACTION_DOWN and
 * ACTION_UP, by wall clock. Only then is onLongPress called and the UP consumed; every other event
 * returns false.
 */
package com.allenex.syrefen.ui.common.utils

import android.view.MotionEvent
import android.view.View

abstract class LongPressTouchListener : View.OnTouchListener {

	private var lastDownTime: Long = 0

	protected abstract fun onLongPress(pressedView: View)

	override fun onTouch(v: View, event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				lastDownTime = System.currentTimeMillis()
			}
			MotionEvent.ACTION_UP -> {
				val currentTime = System.currentTimeMillis()
				if (currentTime - lastDownTime > LONG_PRESS_TIMEOUT) {
					onLongPress(v)
					return true
				}
			}
		}
		return false
	}

	companion object {
		private const val LONG_PRESS_TIMEOUT = 4000L
	}
}
