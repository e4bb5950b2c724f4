package com.allenex.syrefen.profile.ui.info

/**
 * The personal info screen: the profile fields the open event keeps for the signed-in attendee.
 */
object PersonalInfo {

    /** Why the screen is shown; ONBOARDING follows signing in to an event. */
    enum class Mode { ONBOARDING }
}
