/*
 * Implements Analytics by mapping each call onto FirebaseTracker: the track* methods set user
 * properties, and the rest log snake_case events, mostly without parameters. A few events carry a
 * bundle, such as the menu item, person or session name, the poll source and name, or the login
 * source and method. The only state is currentScreen, written by trackScreen and read by
 * appContentUpdated and sendCurrentScreen, both of which do nothing until a real screen name has
 * been tracked.
 */
package com.allenex.syrefen.analytics

import android.os.Bundle

import androidx.core.os.bundleOf

import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.auth.AuthSource

class TrackerAnalytics(
    private val tracker: FirebaseTracker
) : Analytics {

    /**
     * Same text as FirebaseTracker.resetScreen reports; a screen actually named this would be
     * treated as no screen.
     */
    private val noScreenLabel = "(No Screen)"

    /**
     * Only trackScreen changes this; resetScreen leaves it alone, so sendCurrentScreen after a
     * reset reports the last tracked name again.
     */
    private var currentScreen: String = noScreenLabel

    override fun appOpened() {
        tracker.logEvent(FirebaseTracker.Event2("app_open"))
    }

    override fun appContentUpdated() {
        // Content updates that arrive before any screen has been tracked are not logged.
        if (currentScreen == noScreenLabel) {
            return
        }
        tracker.logEvent(FirebaseTracker.Event2("app_content_updated"))
    }

    override fun appMinimized() {
        tracker.logEvent(FirebaseTracker.Event2("app_minimized"))
    }

    override fun appMaximized() {
        tracker.logEvent(FirebaseTracker.Event2("app_maximized"))
    }

    /**
     * The user-property methods below delegate one to one; FirebaseTracker applies the defaults
     * for null values.
     */
    override fun trackAppName(appName: String) {
        tracker.setAppName(appName)
    }

    override fun trackConfName(name: String?) {
        tracker.setConfName(name)
    }

    override fun trackAppId(appId: Long) {
        tracker.setAppId(appId)
    }

    override fun trackConfId(confId: Long?) {
        tracker.setConfId(confId)
    }

    override fun trackServerType(serverType: String) {
        tracker.setServerType(serverType)
    }

    override fun trackTestEvent(isTest: Boolean?) {
        tracker.setTestEvent(isTest)
    }

    override fun trackAuthorizedUser(authorized: Boolean) {
        tracker.setAuthorizedUser(authorized)
    }

    override fun meetingsInvitationSent(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_invitation_sent"
            )
        )
    }

    override fun meetingsReplyTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_reply_tapped"
            )
        )
    }

    override fun meetingsMeetingRejected(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_meeting_rejected"
            )
        )
    }

    override fun meetingsTimeslotSelected() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_timeslot_selected"))
    }

    override fun meetingsAnotherLocationOrTimeSuggested(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_another_location_or_time_suggested"
            )
        )
    }

    override fun meetingsEditTimeIntervalTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_edit_time_interval_tapped"))
    }

    override fun meetingsRemoveTimeIntervalTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_remove_time_interval_tapped"))
    }

    override fun meetingsAddTimeIntervalTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_add_time_interval_tapped"))
    }

    override fun meetingsTimeIntervalSaved() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_time_interval_saved"))
    }

    override fun meetingsTimeForMeetingsTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_time_for_meetings_tapped"))
    }

    override fun meetingsTimeForMeetingsSaved() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_time_for_meetings_saved"))
    }

    override fun meetingsChangeDecisionTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_change_decision_tapped"
            )
        )
    }

    override fun meetingsMeetingConfirmed(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_meeting_confirmed"
            )
        )
    }

    override fun meetingsInviteTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_invite_tapped"
            )
        )
    }

    override fun meetingsSelectTimeTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_select_time_tapped"
            )
        )
    }

    override fun meetingsViewUnavailableTimeslotsTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_view_unavailable_timeslots_tapped"))
    }

    override fun meetingsHideUnavailableTimeslotsTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_hide_unavailable_timeslots_tapped"))
    }

    override fun meetingsMeetingLocationTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_meeting_location_tapped"
            )
        )
    }

    override fun meetingsMeetingTimeTapped(attendeeName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "meetings_meeting_time_tapped"
            )
        )
    }

    override fun meetingsDayTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_day_tapped"))
    }

    override fun meetingsMeetingItemTapped() {
        tracker.logEvent(FirebaseTracker.Event2("meetings_meeting_item_tapped"))
    }

    override fun menuOpened() {
        tracker.logEvent(FirebaseTracker.Event2("menu_opened"))
    }

    override fun menuItemTapped(item: String) {
        // The tapped item travels as the parameter "menu_item_name" on a single shared event.
        tracker.logEvent(
            FirebaseTracker.Event2(
                "menu_item_tapped",
                bundleOf("menu_item_name" to item)
            )
        )
    }

    override fun authExistingUserSelected() {
        tracker.logEvent(FirebaseTracker.Event2("auth_existing_user_selected"))
    }

    override fun authByFacebookTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_by_facebook_tapped"))
    }


    override fun authByLinkedinTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_by_linkedin_tapped"))
    }

    override fun authByVkTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_by_vk_tapped"))
    }

    override fun authLoggedIn(source: AuthSource, authMethod: AuthMethod) {
        // Used as an expression, so the when must cover every AuthSource; a new constant fails
        // compilation until it is mapped here. Example: EVENT_OPEN is reported as "start" and FEED
        // as "social".
        val sourceValue = when (source) {
            AuthSource.EVENT_OPEN -> "start"
            AuthSource.EVENT_SEARCH -> "search"
            AuthSource.PROFILE -> "profile"
            AuthSource.QUESTIONS -> "questions"
            AuthSource.CHAT -> "chat"
            AuthSource.MEETINGS -> "meeting"
            AuthSource.WEBVIEW -> "webview"
            AuthSource.FEED -> "social"
        }
        val authMethodValue = when (authMethod) {
            AuthMethod.EMAIL -> "email"
            AuthMethod.PHONE -> "phone"
            AuthMethod.ID -> "known id"
            // All three found-user methods collapse to one reported value, so reports cannot tell
            // them apart.
            AuthMethod.USER_FOUND, AuthMethod.USER_FOUND_WITH_EMAIL, AuthMethod.USER_FOUND_WITH_PHONE -> "found user"
            AuthMethod.QUICKSTART -> "local user"
            AuthMethod.SOCIAL_SERVICE -> "social login"
        }


        // Example: source MEETINGS with method PHONE gives the bundle source="meeting",
        // method="phone".
        val bundle = bundleOf(Pair("source", sourceValue), "method" to authMethodValue)

        tracker.logEvent(
            FirebaseTracker.Event2(
                "auth_logged_in",
                bundle
            )
        )
    }

    override fun authLoggedOut() {
        tracker.logEvent(FirebaseTracker.Event2("auth_logged_out"))
    }

    override fun authAnotherAttendeeTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_another_attendee_tapped"))
    }

    override fun authSignInAsTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_sign_in_as_tapped"))
    }

    override fun authNotInListTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_not_in_list_tapped"))
    }

    override fun authByPhoneTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_by_phone_tapped"))
    }

    override fun authSendAgainTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_send_again_tapped"))
    }

    override fun authEditTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_edit_tapped"))
    }

    override fun authInvalidIdEntered() {
        tracker.logEvent(FirebaseTracker.Event2("auth_invalid_id_entered"))
    }

    override fun authByEmailTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_by_emai_tapped"))
    }

    override fun authNoIdTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_no_id_tapped"))
    }

    override fun authGotIdTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_got_id_tapped"))
    }

    override fun authNotNowTapped() {
        tracker.logEvent(FirebaseTracker.Event2("auth_not_now_tapped"))
    }

    override fun personSessionTapped(eventName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "person_session_tapped"
            )
        )
    }

    override fun personRemovedFromFavorites(role: Analytics.AttendeeRole, attendeeName: String, source: String) {
        // Only the name is sent, under the key "person", the same key personAddedToFavorites uses.
        tracker.logEvent(
            FirebaseTracker.Event2(
                "person_removed_from_favorites",
                bundleOf("person" to attendeeName)
            )
        )
    }

    override fun pollInitiatedFromSession(pollName: String) {
        // The map is turned into pairs and spread into bundleOf. Example:
        // pollInitiatedFromPush("Q1") logs poll_initiated with source="push" and poll_name="Q1".
        // The three poll methods share one event name, so only "source" tells them apart.
        val mapping = mapOf("source" to "session", "poll_name" to pollName);
        tracker.logEvent(
            FirebaseTracker.Event2(
                "poll_initiated", bundleOf(*mapping.toList().toTypedArray())
            )
        )
    }

    override fun pollInitiatedFromPush(pollName: String) {
        val mapping = mapOf("source" to "push", "poll_name" to pollName);
        tracker.logEvent(
            FirebaseTracker.Event2(
                "poll_initiated", bundleOf(*mapping.toList().toTypedArray())
            )
        )
    }

    override fun pollInitiatedFromMenu(pollName: String) {
        val mapping = mapOf("source" to "menu", "poll_name" to pollName);
        tracker.logEvent(
            FirebaseTracker.Event2(
                "poll_initiated", bundleOf(*mapping.toList().toTypedArray())
            )
        )
    }

    override fun searchActivated() {
        tracker.logEvent(FirebaseTracker.Event2("search_activated"))
    }

    override fun searchActivated(role: Analytics.AttendeeRole) {
        tracker.logEvent(FirebaseTracker.Event2("search_activated"))
    }

    override fun personAddedToFavorites(role: Analytics.AttendeeRole, attendeeName: String, source: String) {
        // Paired with personRemovedFromFavorites: both use the key "person" and differ only by
        // event name.
        tracker.logEvent(
            FirebaseTracker.Event2(
                "person_added_to_favorites",
                bundleOf("person" to attendeeName)
            )
        )
    }

    override fun scheduleStreamTapped() {
        tracker.logEvent(FirebaseTracker.Event2("schedule_stream_tapped"))
    }

    override fun scheduleDateTapped() {
        tracker.logEvent(FirebaseTracker.Event2("schedule_date_tapped"))
    }

    override fun sessionRemovedFromFavorites(sessionName: String, source: String) {
        // Uses the key "session_name", as sessionAddedToFavorites does.
        tracker.logEvent(
            FirebaseTracker.Event2(
                "session_removed_from_favorites",
                bundleOf("session_name" to sessionName)
            )
        )
    }

    override fun sessionSpeakerTapped(speakerName: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "session_speaker_tapped"
            )
        )
    }

    override fun sessionAddedToFavorites(sessionName: String, source: String) {
        tracker.logEvent(
            FirebaseTracker.Event2(
                "session_added_to_favorites",
                bundleOf("session_name" to sessionName)
            )
        )
    }


    override fun sendCurrentScreen() {
        // Nothing is sent until trackScreen has stored a real name.
        if (currentScreen == noScreenLabel) {
            return
        }
        // This resends a name that may have been dropped earlier because no activity was known at
        // the time.
        tracker.trackScreen(currentScreen)
    }


    override fun resetScreen() {
        // Only the reported screen changes; currentScreen keeps its value.
        tracker.resetScreen()
    }

    override fun trackScreen(screenName: String) {
        // Remembered so that sendCurrentScreen can report it again
        currentScreen = screenName
        // Sent right away; if FirebaseTracker has no activity yet the report is lost, but the
        // stored name lets sendCurrentScreen repeat it later.
        tracker.trackScreen(screenName)
    }

    override fun trackEvent(eventName: String, bundle: Bundle?) {
        // No checks on the name or the bundle here; both go to FirebaseAnalytics as given.
        tracker.logEvent(FirebaseTracker.Event2(eventName, bundle))
    }
}
