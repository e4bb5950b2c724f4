/*
 * Turns actions on the attendee info tab into Android activity launches and Flow navigation.
 * Phone, email and SMS actions come in pairs: the can-check asks the Context whether any activity
 * handles the intent, and the matching action builds the same intent and starts it. Opening a
 * session or a photo sets a new key on the Flow held by the Context. Saving a contact fills an
 * insert intent from the attendee and keeps going when no app can take it.
 */
package com.allenex.syrefen.ui.attendees

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import app.android.dialIntent
import app.android.emailIntent
import app.android.isIntentSupported
import app.android.openWebApp
import app.android.smsIntent
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.attendees.data.Attendee
import com.allenex.syrefen.attendees.ui.details.info.InfoRouter
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.ui.LargePhotoItem
import com.allenex.syrefen.ui.sessions.SessionKey
import flow.Flow

internal class AttendeeInfoRouter(private val context: Context) : InfoRouter {

    /**
     * call starts the activity without catching ActivityNotFoundException, so callers rely on this
     * check before calling it; the same holds for the email and SMS pairs below.
     */
    override fun canCall(phone: String): Boolean =
        context.isIntentSupported(dialIntent(phone))

    override fun call(phone: String) {
        context.startActivity(dialIntent(phone))
    }

    override fun canSendEmail(email: String): Boolean =
        context.isIntentSupported(emailIntent(email))

    override fun sendEmail(email: String) {
        context.startActivity(emailIntent(email))
    }

    override fun openUrl(url: String) {
        context.openWebApp(url);
    }

    override fun canSendSms(phone: String): Boolean =
        context.isIntentSupported(smsIntent(phone))

    override fun sendSms(phone: String) {
        context.startActivity(smsIntent(phone))
    }

    override fun openSession(sessionId: Long, sessionName: String) {
        Flow.get(context).set(SessionKey(sessionId, sessionName))
    }

    /**
     * The name is always set, while phone, email, company and position are added only when
     * non-null and non-empty, so a blank field leaves that entry of the contact form untouched.
     */
    override fun saveContact(attendee: Attendee) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setType(ContactsContract.RawContacts.CONTENT_TYPE)
            .putExtra(
                ContactsContract.Intents.Insert.NAME,
                AttendeeNames.fullName(attendee.firstName, attendee.lastName)
            )

        if (attendee.phone?.isNotEmpty() == true) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, attendee.phone)
        }

        if (attendee.email?.isNotEmpty() == true) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, attendee.email)
        }

        if (attendee.company?.isNotEmpty() == true) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, attendee.company)
        }

        if (attendee.position?.isNotEmpty() == true) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, attendee.position)
        }
        // With no activity for the insert action, startActivity throws; the failure is only logged
        // and the method returns normally.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.info("AttendeeInfoRouter", "Unable to create Contact", e)
        }
    }

    override fun openPhoto(name: String, photo: String) {
        Flow.get(context).set(LargePhotoItem(name, photo))
    }
}
