/*
 * Builds a column of two buttons over a list that takes the remaining height, and keeps the list
 * in step with the stored meetings while the view is attached. On attach it reads the current
 * credentials for the event, refreshes that profile's meetings, then observes those with this
 * attendee. Each meeting becomes one of two item classes by its status, and the adapter's two
 * modules draw and route them. Detach clears the subscription, so each attach starts a fresh one.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.auth.data.AuthRepository
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingsRepository
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.statusText
import com.allenex.syrefen.ui.common.options.OptionsMenuModel
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The attendee details' MEETING tab: invite the attendee, set one's free times, and the meetings
 * with the attendee. A meeting waiting for the attendee's answer offers a chat and its cancelling;
 * any other opens to be answered (confirm when the attendee invited) or changed.
 */
@SuppressLint("ViewConstructor")
class AttendeeMeetingsView(context: Context, private val eventId: Long, private val attendeeId: Long,
                           private val attendeeName: String?, private val router: MeetingsRouter) : LinearLayout(context), KoinComponent {

    private val meetings: MeetingsRepository by inject()
    private val credentials: AuthRepository by inject()
    /**
     * Cleared on detach rather than disposed, so a later attach can add a new subscription.
     */
    private val disposables = CompositeDisposable()
    private val items = DiffDataSource<ModularItem>()

    init {
        orientation = VERTICAL
        addView(Button(context).apply {
            setText(R.string.meetings_invite)
            setOnClickListener { router.openMeetingInvite(eventId, attendeeId) }
        })
        addView(Button(context).apply {
            setText(R.string.meetings_intervals_settings)
            setOnClickListener { router.openMeetingIntervalsSettings(eventId, attendeeId) }
        })
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // Rows waiting for the attendee's answer. The chat gets an empty name when attendeeName is
        // null, cancelling opens the meeting with REJECT, and the options menu lists every
        // AttendeeOption.
        val waiting = object : Module(list) {
            override fun openChat(item: AttendeeMeetingItemWaitConfirmation) =
                router.openAttendeeChat(eventId, attendeeId, attendeeName.orEmpty())

            override fun cancelMeeting(item: AttendeeMeetingItemWaitConfirmation) =
                router.openMeeting(eventId, attendeeId, item.id, MeetingAction.REJECT)
        }.apply { optionsMenuModel = OptionsMenuModel(context, AttendeeOption.values().toList()) }
        list.adapter = ModularAdapter.create(items, waiting, OtherMeetingModule())
        // Zero height with weight 1 lets the list fill whatever height the buttons leave.
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An event without stored credentials makes toSingle fail, and the empty error handler
        // swallows it, so the list stays empty. A failed refresh is dropped, so the stored
        // meetings still show.
        disposables.add(credentials.getCurrentCredentials2(eventId).toSingle()
            .flatMapObservable { me ->
                meetings.refresh(eventId, me.profileId).onErrorComplete().andThen(meetings.observeMeetingsWith(me.profileId, attendeeId))
            }
            .map { list -> list.map(::item) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items.submitItems(it) }, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun item(meeting: Meeting): ModularItem = with(meeting) {
        // WAIT_CONFIRMATION gives the waiting item, which has no status; any other status, such as
        // NEED_CONFIRMATION, is kept in AttendeeMeetingItem.
        if (status == Meeting.Status.WAIT_CONFIRMATION) AttendeeMeetingItemWaitConfirmation(id, subject, startTime, locationName)
        else AttendeeMeetingItem(id, subject, startTime, locationName, status)
    }

    /**
     * A tap on a NEED_CONFIRMATION meeting opens it with CONFIRM; every other status opens it with
     * CHANGE_DECISION.
     */
    private inner class OtherMeetingModule : AdapterModule<ViewHolder<AttendeeMeetingItemView>, AttendeeMeetingItem>({ item, _ ->
        router.openMeeting(eventId, attendeeId, item.id,
            if (item.status == Meeting.Status.NEED_CONFIRMATION) MeetingAction.CONFIRM else MeetingAction.CHANGE_DECISION)
    }) {
        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(AttendeeMeetingItemView(parent.context))

        override fun onBindViewHolder(holder: ViewHolder<AttendeeMeetingItemView>, item: AttendeeMeetingItem) = with(holder.view) {
            setSubject(item.subject)
            setDate(item.date)
            setLocation(item.location)
            // The status text is set on the public field, since the row view has no setter for it.
            status.text = statusText(context, item.status)
        }
    }
}
