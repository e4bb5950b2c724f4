package com.allenex.syrefen.policy.ui

import android.content.Context
import android.view.View

/**
 * The privacy policy screen: the accept text with the link to the policy, and the accept button.
 */
interface PrivacyPolicyView {

    /**
     * The screen for [eventId] (-1 while no event is open); [onAccepted] runs once the policy is
     * accepted.
     */
    fun create(context: Context, eventId: Long, onAccepted: () -> Unit): View
}
