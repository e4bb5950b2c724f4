/*
 * Lists what the presenter can change on the social buttons view: overall visibility, visibility
 * per network, and whether the buttons accept taps.
 */
package com.allenex.syrefen.registration.selectmethod.social

import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher

interface SocialAuthViewContract : ActivityLauncher.ActivityServiceView {

    fun setVkontakteButtonVisible(isVisible: Boolean)

    fun setViewVisible(isVisible: Boolean)

    fun setLinkedInButtonVisible(isVisible: Boolean)

    fun setFacebookButtonVisible(isVisible: Boolean)

    fun setEnabled(isEnabled: Boolean)
}
