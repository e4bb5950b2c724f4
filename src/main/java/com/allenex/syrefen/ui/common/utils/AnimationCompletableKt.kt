/*
 * Exposes AnimationCompletable as a Completable factory on any View.
 */
package com.allenex.syrefen.ui.common.utils

import android.view.View
import android.view.ViewPropertyAnimator
import androidx.annotation.CheckResult
import io.reactivex.Completable

@CheckResult
fun View.animationCompletable(animation: (ViewPropertyAnimator) -> Unit): Completable {
    return AnimationCompletable(this, animation)
}
