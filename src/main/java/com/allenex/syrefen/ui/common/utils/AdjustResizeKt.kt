/*
 * Builds a KeyboardAdjustResizer, which is itself a Completable, for the window of the activity
 * that ActivityLauncherProvider resolves from this view's context.
 */
package com.allenex.syrefen.ui.common.utils

import android.view.View
import com.allenex.syrefen.ui.common.activity.ActivityLauncherProvider
import com.allenex.syrefen.utils.keyboard.KeyboardAdjustResizer
import io.reactivex.Completable

fun View.adjustResize(): Completable = KeyboardAdjustResizer(ActivityLauncherProvider.launcherFor(context).getActivity().window)
