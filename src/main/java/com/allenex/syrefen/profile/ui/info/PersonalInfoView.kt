/*
 * Shows the signed-in attendee's stored profile for the open event as label and value pairs, with
 * two buttons that both run the close callback. On attach it takes the current event, if any,
 * looks up the profile by that event's id and fills the list on the main thread. On detach that
 * single load is disposed.
 */
package com.allenex.syrefen.profile.ui.info

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Events
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Shows the signed-in attendee's profile fields of the open event; "continue" and, when
 * [skippable], "skip" both call [close].
 */
class PersonalInfoView(context: Context,
                       val mode: PersonalInfo.Mode,
                       skippable: Boolean,
                       private val close: () -> Unit) : LinearLayout(context), KoinComponent {

    private val events: Events.Manager by inject()
    private val profiles: ProfilesRepository by inject()
    private val fields: LinearLayout
    private var loading: Disposable? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.personal_info_view, this)
        fields = findViewById(R.id.personalInfoFields)
        findViewById<Button>(R.id.personalInfoContinue).setOnClickListener { close() }
        findViewById<Button>(R.id.personalInfoSkip).apply {
            // GONE rather than INVISIBLE, so a hidden skip button takes no room.
            visibility = if (skippable) View.VISIBLE else View.GONE
            setOnClickListener { close() }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no current event the Maybe completes empty and nothing is shown. Errors go to the
        // empty handler, so the list keeps its inflated state.
        loading = events.currentEventMaybe()
                .flatMap { profiles.getProfile(it.getId()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showProfile) { }
    }

    override fun onDetachedFromWindow() {
        loading?.dispose()
        super.onDetachedFromWindow()
    }

    private fun showProfile(profile: Attendee2) {
        // Cleared first, so a load after reattaching replaces the rows instead of adding to them.
        fields.removeAllViews()
        listOf(R.string.personal_info_first_name to profile.firstName,
               R.string.personal_info_last_name to profile.lastName,
               R.string.personal_info_position to profile.attendeePosition,
               R.string.personal_info_company to profile.exhibitorName,
               R.string.personal_info_city to profile.city,
               R.string.personal_info_phone to profile.phone)
                .filter { !it.second.isNullOrEmpty() }
                .forEach { (label, value) ->
                    fields.addView(TextView(context).apply { setText(label) })
                    fields.addView(TextView(context).apply { text = value; textSize = 18f })
                }
    }
}
