/*
 * Builds the found-attendees screen from search results: a toolbar, a header, one tappable row per
 * result, and two links out. Tapping a row stores the attendee's identity in the shared
 * RegistrationScopeModel before calling the router. Every route out goes through AttendeesRouter.
 */
package com.allenex.syrefen.registration.attendees

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.common.AuthIdentity
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter

/** Where the found-attendees screen leads. */
interface AttendeesRouter {
    /** The attendee is [name]: a PIN is asked for them. */
    fun onAttendeeSelected(name: AuthIdentity)

    fun onEnterPin()

    /** The attendee is not in the list. */
    fun onEnterName()
}

/** The attendees found by the typed name, each with their masked contact; picking one asks for its PIN. */
class AttendeesViewFactory {

    fun createView(context: Context, toolbar: ToolbarPresenter, model: RegistrationScopeModel,
                   items: List<ProfileSearchItem>, router: AttendeesRouter): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        View.inflate(context, R.layout.auth_attendees_view, this)
        findViewById<AuthToolbarView>(R.id.authAttendeesToolbar).setPresenter(toolbar)
        val list = findViewById<ViewGroup>(R.id.authAttendeesList)
        // Inflated straight into the list, so the header sits above the rows added after it.
        View.inflate(context, R.layout.auth_attendees_header_view, list)
        items.forEach { item ->
            val row = View.inflate(context, R.layout.auth_attendees_attendee_view, null)
            row.findViewById<TextView>(R.id.authAttendeeName).text =
                    listOfNotNull(item.firstName, item.lastName).joinToString(" ")
            // Email is preferred over phone. With neither, the contact line is empty.
            row.findViewById<TextView>(R.id.authAttendeeContact).text = item.email ?: item.phone
            row.setOnClickListener {
                val identity = AuthIdentity(item.attendeeId, item.firstName, item.lastName)
                // Stored before the router is called, so the identity is already in the model when
                // the router acts.
                model.identity = identity
                router.onAttendeeSelected(identity)
            }
            list.addView(row)
        }
        findViewById<View>(R.id.authAttendeesNotInList).setOnClickListener { router.onEnterName() }
        findViewById<View>(R.id.authAttendeesEnterPin).setOnClickListener { router.onEnterPin() }
    }
}
