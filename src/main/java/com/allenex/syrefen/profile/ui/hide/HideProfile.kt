package com.allenex.syrefen.profile.ui.hide

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.ui.profile.HideProfileNavigator

/**
 * The hide-profile form: whether other attendees see the signed-in attendee's profile.
 */
object HideProfile {

    interface ViewFactory {
        fun create(context: Context, auth: AuthNavigator, navigator: HideProfileNavigator): View
    }
}
