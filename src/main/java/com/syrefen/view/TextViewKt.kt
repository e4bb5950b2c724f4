/*
 * Makes links clickable by installing the shared LinkMovementMethod, but only when linksClickable
 * is on.
 */
package com.syrefen.view

import android.text.method.LinkMovementMethod
import android.widget.TextView

fun TextView.addLinkMovementMethod() {
    if (movementMethod !is LinkMovementMethod && linksClickable) {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
