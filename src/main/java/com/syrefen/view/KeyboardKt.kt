/*
 * Shows or hides the soft keyboard for a view, and does nothing for a null view or when no
 * InputMethodManager is available. focusAndShowKeyboard waits until the view is laid out before it
 * focuses it.
 */
package com.syrefen.view

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

fun showKeyboard(view: View?) {
    view ?: return
    val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
    imm ?: return
    // Runs 100 ms later on the view's message queue, after work already posted there, such as a
    // pending focus change.
    view.postDelayed({ imm.showSoftInput(view, 0) }, 100)
}

fun hideKeyboard(view: View?) {
    view ?: return
    val imm = ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
    imm ?: return
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.focusAndShowKeyboard() {
    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        requestFocus()
        showKeyboard(this)
    } else {
        // Wait for the next layout pass before focusing and showing the keyboard
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed first, so focus and the keyboard request happen only once, on the first
                // layout change.
                view.removeOnLayoutChangeListener(this)
                requestFocus()
                showKeyboard(this@focusAndShowKeyboard)
            }
        })
    }
}
