/*
 * Wraps this TextView in an observable that emits its current text and each later change.
 */
package com.allenex.syrefen.ui.common.utils

import android.widget.TextView

fun TextView.textObservable(): TextViewTextObservable = TextViewTextObservable(this)
