/*
 * Navigation out of the welcome screen: moving on swaps the welcome frame for the onboarding
 * profile editor, and closing leaves it to the activity's back handling.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.registration.welcome.WelcomeActions
import com.allenex.syrefen.ui.profile.EditProfileKey
import com.allenex.syrefen.ui.resources.NavigationHelpers
import flow.Direction
import flow.Flow

internal class WelcomeRouter(private val context: Context) : WelcomeActions {

    override fun openNextScreen() =
            Flow.get(context).replaceTop(EditProfileKey(EditProfile.Mode.ONBOARDING), Direction.FORWARD)

    override fun close() {
        NavigationHelpers.getActivity(context).onBackPressed()
    }
}
