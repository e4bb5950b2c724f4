package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.attendees.data.Attendee

/** The actions of the info tab: contact the person, open one of their sessions or their photo, save them as a contact. */
interface InfoRouter {

    fun canCall(phone: String): Boolean

    fun call(phone: String)

    fun canSendEmail(email: String): Boolean

    fun sendEmail(email: String)

    fun openUrl(url: String)

    fun canSendSms(phone: String): Boolean

    fun sendSms(phone: String)

    fun openSession(sessionId: Long, sessionName: String)

    fun saveContact(attendee: Attendee)

    fun openPhoto(name: String, photo: String)
}
