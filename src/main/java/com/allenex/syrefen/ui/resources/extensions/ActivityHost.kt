package com.allenex.syrefen.ui.resources.extensions

import android.content.Context
import com.allenex.syrefen.ui.resources.navigation.ActivityHost

/** The activity that hosts this context's screen. */
fun Context.activityHost() = ActivityHost.get(this)
