package com.allenex.syrefen.ui.profile

import android.content.Context
import flow.Flow

/** Where the hide-profile form goes: back to the screen below it once saved. */
class HideProfileNavigator(private val context: Context) {

    fun close() {
        Flow.get(context).goBack()
    }
}
