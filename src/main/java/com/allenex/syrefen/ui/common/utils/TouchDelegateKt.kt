/*
 * Installs on a parent view a touch delegate that enlarges the hit area of one or more children by
 * a padding read from a dimension resource. Hit rectangles are only valid after layout, so each
 * function either builds the delegate at once or waits for the next layout change through a
 * one-shot listener. A parent that already has a touch delegate is left as it is, and the parent
 * is returned for chaining. The receiver must be a View; any other ViewParent fails with
 * ClassCastException at the cast.
 */
package com.allenex.syrefen.ui.common.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import androidx.annotation.DimenRes
import androidx.core.view.ViewCompat

fun ViewParent.setupDefaultTouchDelegate(@DimenRes paddingRes: Int, delegate: View): View {
    val view = this as View
    val context = view.context

    val padding = context.resources.getDimensionPixelOffset(paddingRes)

    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        if (view.touchDelegate == null) {
            Rect().apply {
                delegate.getHitRect(this)
                // A negative inset enlarges the hit rect: a 48x48 child at (10,10) with 12 px
                // padding yields (-2,-2)-(70,70) in parent coordinates.
                inset(-padding, -padding)

                view.touchDelegate = ExpandedTouchDelegate(this, delegate)
            }
        }
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing the listener first keeps this setup from running again on later
                // layouts.
                v.removeOnLayoutChangeListener(this)

                if (view.touchDelegate == null) {
                    Rect().apply {
                        delegate.getHitRect(this)
                        inset(-padding, -padding)

                        view.touchDelegate = ExpandedTouchDelegate(this, delegate)
                    }
                }
            }
        })
    }

    return view
}

fun ViewParent.setupDefaultTouchDelegates(@DimenRes paddingRes: Int, vararg delegates: View): View {
    val view = this as View
    val context = view.context
    // The first child seeds the MultiTouchDelegate, and each later child is added to it as its own
    // ExpandedTouchDelegate.
    var multiDelegate: MultiTouchDelegate? = null
    val padding = context.resources.getDimensionPixelOffset(paddingRes)

    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        if (view.touchDelegate == null) {
            for (delegateView in delegates) {
                Rect().apply {
                    delegateView.getHitRect(this)
                    inset(-padding, -padding)

                    multiDelegate
                            ?.addDelegate(ExpandedTouchDelegate(this, delegateView))
                            ?: let {
                                multiDelegate = MultiTouchDelegate(this, delegateView)
                            }
                }
            }

            // With no children passed, multiDelegate stays null and the parent is left without a
            // delegate.
            view.touchDelegate = multiDelegate
        }
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Same one-shot removal as in the single-child version, so delegates are built
                // from the first completed layout only.
                v.removeOnLayoutChangeListener(this)

                if (view.touchDelegate == null) {

                    for (delegateView in delegates) {
                        Rect().apply {
                            delegateView.getHitRect(this)
                            inset(-padding, -padding)

                            multiDelegate
                                    ?.addDelegate(ExpandedTouchDelegate(this, delegateView))
                                    ?: let {
                                        multiDelegate = MultiTouchDelegate(this, delegateView)
                                    }
                        }
                    }

                    view.touchDelegate = multiDelegate
                }
            }
        })
    }

    return view
}
