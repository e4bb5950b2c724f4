/*
 * Holds a scanner rating failure as a string code, which can be compared with the companion's
 * known code values.
 */
package com.allenex.syrefen.api.mobile.entities

data class ScannerRatingError(
        @JvmField var error: String? = null
) {
    companion object {
        const val NOT_ENOUGH_RATING = "notEnoughRating"
        const val ATTENDEE_NOT_FOUND = "attendeeNotFound"
        const val ATTENDEE_NOT_AUTHORIZED = "attendeeNotAuthorized"
        /**
         * Constant names differ from their string values.
         */
        const val GAMIFICATION_DISABLED = "gamificationIsTurnedOff"
        const val MANUAL_RATING_DISABLED = "manualChargeRuleIsTurnedOff"
    }
}
