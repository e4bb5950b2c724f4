package com.allenex.syrefen.ui.common.utils

import android.view.View
import com.allenex.syrefen.ui.resources.navigation.activity
import com.allenex.syrefen.utils.keyboard.KeyboardAdjustResizer
import io.reactivex.a

/**
 * The resizer is built on the window of the activity that this view's context resolves to.
 */
fun View.adjustResize(): a = KeyboardAdjustResizer(context.activity.window)
