/*
 * Declares the privacy policy contract: a stored acceptance flag, plus texts and URLs loaded
 * asynchronously from resources, some tailored to an event.
 */
package com.allenex.syrefen.policy.domain

import android.content.res.Resources
import io.reactivex.Single

interface PrivacyPolicy {

    val isAccepted: Boolean

    fun accept()

    fun getProfileCardText(resources: Resources): Single<String>

    fun getPolicyUrl(resources: Resources, eventId: Long): Single<String>

    fun getAcceptText(resources: Resources, eventId: Long): Single<String>
}
