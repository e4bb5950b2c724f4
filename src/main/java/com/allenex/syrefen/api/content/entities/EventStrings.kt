/*
 * Holds an event's display strings as optional nested groups, each field defaulting to null so any
 * section or key left unset stays null. Only the registration, onboarding, attendee and error
 * groups can be read from outside this class.
 */
package com.allenex.syrefen.api.content.entities

data class EventStrings(
        val registrationInfo: RegistrationInfo? = null,
        val onboardingInfo: OnboardingInfo? = null,
        val attendeeInfo: AttendeeInfo? = null,
        val errors: Errors? = null,
        private val menu: Menu? = null,
        private val attendees: Attendees? = null,
        private val authWelcome: AuthWelcome? = null,
        private val meetings: Meetings? = null,
        private val profileHide: ProfileHide? = null,
        private val profileReport: ProfileReport? = null,
        private val profileDelete: ProfileDelete? = null
) {
    data class RegistrationInfo(val title: String? = null, val text: String? = null)

    data class OnboardingInfo(val title: String? = null, val text: String? = null)

    data class AttendeeInfo(val title: String? = null)

    data class Errors(val profileNotFound: String? = null)

    data class Menu(private val exit: String? = null)

    data class Attendees(private val searchPlaceholder: String? = null)

    data class AuthWelcome(private val subtitle: String? = null)

    data class Meetings(private val timeFinished: String? = null)

    data class ProfileHide(private val description: String? = null)

    data class ProfileReport(private val description: String? = null)

    data class ProfileDelete(private val description: String? = null)
}
