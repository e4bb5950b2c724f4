/*
 * Lets the user pick a meeting place from the event's place names in the content locale and the
 * profile's own stored place, or type a new one. On attach it reads the current profile, then zips
 * the stored own place (empty when none) with the event's names from the database and fills two
 * lists. Tapping a place, or typing a name that is then stored, writes it under
 * MeetingDetailsScreen.LOCATION in the form bundle, and the callbacks close the screen.
 */
package com.allenex.syrefen.meetings.ui.locations.local

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.events.EventLocales
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.MeetingLocation
import com.allenex.syrefen.meetings.data.MeetingsDatabase
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.ui.meetings.MeetingDetailsScreen
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The places a meeting can take place in: the event's places and the profile's own one, which it
 * may enter anew (kept for the next meetings). The place tapped becomes the place of the meeting's
 * [form] and the screen closes.
 */
@SuppressLint("ViewConstructor")
class LocationsView(context: Context, private val eventId: Long, private val form: Bundle,
                    private val callbacks: LocationsCallbacks) : LinearLayout(context), KoinComponent {

    private val database: Database by inject()
    private val meetingsDatabase: MeetingsDatabase by inject()
    private val credentials: AuthRepository by inject()
    private val locales: AppLocaleManager by inject()
    private val eventLocales: EventLocales by inject()
    private val disposables = CompositeDisposable()
    /**
     * Set when the credentials arrive in onAttachedToWindow; until then the button for a typed
     * place does nothing.
     */
    private var profileId: Long? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meetings_locations_view, this)
        findViewById<View>(R.id.meetingsLocationUse).setOnClickListener {
            // A blank entry trims to empty and is ignored, as is a tap before the profile is
            // known; neither case shows a message.
            val name = findViewById<EditText>(R.id.meetingsLocationName).text.toString().trim()
            val profile = profileId
            if (name.isNotEmpty() && profile != null) {
                // The typed name is stored for this profile first and is chosen only after the
                // insert succeeds. A failed insert shows the error and leaves the form unchanged.
                disposables.add(meetingsDatabase.getTimeSettingsDao().insertLocation(MeetingLocation(profile, name))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ choose(name) },
                        { findViewById<TextView>(R.id.meetingsLocationsMessage).setText(R.string.meetings_error) }))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The app's current locale is read on each attach and mapped to the event's content locale
        // for the place names.
        val locale = eventLocales.contentLocale(locales.getCurrentLocale())
        disposables.add(credentials.getCurrentCredentials2(eventId).toSingle().flatMap { me ->
            profileId = me.profileId
            // findLocation yields at most one place, so the own list holds zero or one name. The
            // event names are queried inside fromCallable, so they run on the io thread too.
            meetingsDatabase.getTimeSettingsDao().findLocation(me.profileId).map { listOf(it.name) }.toSingle(emptyList())
                .zipWith(Single.fromCallable { database.locationQueries.names(eventId, locale).executeAsList() }) { own, event -> event to own }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (event, own) ->
                show(R.id.meetingsLocationsMain, event)
                // Both lists are rebuilt from scratch on every attach.
                show(R.id.meetingsLocationsLocal, own)
            }, { findViewById<TextView>(R.id.meetingsLocationsMessage).setText(R.string.meetings_error) }))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun show(listId: Int, names: List<String>) {
        val list = findViewById<LinearLayout>(listId)
        list.removeAllViews()
        for (name in names) {
            // The item layout's root is cast to TextView, so that layout must have a TextView at
            // its root.
            list.addView((LayoutInflater.from(context).inflate(R.layout.meetings_locations_item_view, list, false) as TextView).apply {
                text = name
                setOnClickListener { choose(name) }
            })
        }
    }

    /**
     * Overwrites any place chosen earlier and leaves the form's other entries as they are.
     */
    private fun choose(name: String) {
        form.putString(MeetingDetailsScreen.LOCATION, name)
        callbacks.close()
    }
}
