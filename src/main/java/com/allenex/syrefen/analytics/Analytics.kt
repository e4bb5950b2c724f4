/*
 * Declares every analytics call the app can make: one method per user action or app lifecycle
 * moment, setters for per-user properties such as app and conference identity, and generic event
 * and screen entry points. TrackerAnalytics implements it by turning each call into a named event,
 * a parameter bundle or a user property on FirebaseTracker. The screen methods share state in that
 * implementation: trackScreen stores a name that sendCurrentScreen later reports again.
 */
package com.allenex.syrefen.analytics

import android.os.Bundle

import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

interface Analytics {

    /**
     * Passed to the favorites methods and to one searchActivated overload.
     */
    enum class AttendeeRole {
        ATTENDEE,
        SPEAKER,
    }

    fun appOpened()

    fun appContentUpdated()

    fun appMinimized()

    fun appMaximized()

    fun trackAppName(appName: String)

    /**
     * Null is reported as the user property value "(No Event)".
     */
    fun trackConfName(name: String?)

    fun trackAppId(appId: Long)

    /**
     * Null is reported as "-1", the same value the property holds before any conference is set.
     */
    fun trackConfId(confId: Long?)

    fun trackServerType(serverType: String)

    /**
     * Null leaves the previously reported property value in place.
     */
    fun trackTestEvent(isTest: Boolean?)

    fun trackAuthorizedUser(authorized: Boolean)

    fun meetingsInvitationSent(attendeeName: String)

    fun meetingsReplyTapped(attendeeName: String)

    fun meetingsMeetingRejected(attendeeName: String)

    fun meetingsTimeslotSelected()

    fun meetingsEditTimeIntervalTapped()

    fun meetingsRemoveTimeIntervalTapped()

    fun meetingsAddTimeIntervalTapped()

    fun meetingsTimeIntervalSaved()

    fun meetingsTimeForMeetingsTapped()

    fun meetingsTimeForMeetingsSaved()

    fun meetingsChangeDecisionTapped(attendeeName: String)

    fun meetingsMeetingConfirmed(attendeeName: String)

    fun meetingsInviteTapped(attendeeName: String)

    fun meetingsSelectTimeTapped(attendeeName: String)

    fun meetingsViewUnavailableTimeslotsTapped()

    fun meetingsHideUnavailableTimeslotsTapped()

    fun meetingsAnotherLocationOrTimeSuggested(attendeeName: String)

    fun meetingsMeetingLocationTapped(attendeeName: String)

    fun meetingsMeetingTimeTapped(attendeeName: String)

    fun meetingsDayTapped()

    fun meetingsMeetingItemTapped()

    fun menuOpened()

    fun menuItemTapped(item: String)

    fun authExistingUserSelected()

    fun authByFacebookTapped()

    fun authByLinkedinTapped()

    fun authByVkTapped()

    fun authLoggedIn(source: AuthSource, authMethod: AuthMethod)

    fun authLoggedOut()

    fun authAnotherAttendeeTapped()

    fun authSignInAsTapped()

    fun authNotInListTapped()

    fun authByPhoneTapped()

    fun authSendAgainTapped()

    fun authEditTapped()

    fun authInvalidIdEntered()

    fun authByEmailTapped()

    fun authNoIdTapped()

    fun authGotIdTapped()

    fun authNotNowTapped()

    fun personSessionTapped(eventName: String)

    fun personRemovedFromFavorites(role: AttendeeRole, attendeeName: String, source: String)

    fun pollInitiatedFromSession(pollName: String)

    fun pollInitiatedFromPush(pollName: String)

    fun pollInitiatedFromMenu(pollName: String)

    fun searchActivated()

    /**
     * Overload of the no-argument searchActivated; both log the event "search_activated".
     */
    fun searchActivated(role: AttendeeRole)

    fun personAddedToFavorites(role: AttendeeRole, attendeeName: String, source: String)

    fun scheduleStreamTapped()

    fun scheduleDateTapped()

    fun sessionRemovedFromFavorites(sessionName: String, source: String)

    fun sessionSpeakerTapped(speakerName: String)

    fun sessionAddedToFavorites(sessionName: String, source: String)

    /**
     * Reports the name last passed to trackScreen again; does nothing while no screen has been
     * tracked.
     */
    fun sendCurrentScreen()

    /**
     * Escape hatch for events without a dedicated method; the name and bundle are forwarded
     * unchanged, and the bundle may be null.
     */
    fun trackEvent(eventName: String, bundle: Bundle?)

    fun trackScreen(screenName: String)

    /**
     * Reports the "(No Screen)" placeholder for the current activity without forgetting the screen
     * stored by trackScreen.
     */
    fun resetScreen()


}
