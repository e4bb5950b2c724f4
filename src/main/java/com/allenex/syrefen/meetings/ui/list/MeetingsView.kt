/*
 * Hosts the meetings list: a RecyclerView fed by an inner adapter, a swipe-to-refresh layout, an
 * empty placeholder and buttons for free times and attendee search. The presenter is attached and
 * detached with the window. It pushes whole lists, which replace the adapter's items and rebind
 * every row.
 */
package com.allenex.syrefen.meetings.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.allenex.syrefen.auth.service.AuthNavigator
import com.allenex.syrefen.meetings.R
import com.allenex.syrefen.meetings.ui.formatMeetingTime
import com.allenex.syrefen.meetings.ui.statusText

class MeetingsViewFactory : Meetings.ViewFactory {
    override fun create(context: Context, eventId: Long, navigator: MeetingsNavigator, authNavigator: AuthNavigator): View =
        MeetingsView(context, MeetingsPresenter(eventId, navigator, authNavigator))
}

/** The profile's meetings: who, when, where and the state; a placeholder when there are none. */
@SuppressLint("ViewConstructor")
class MeetingsView(context: Context, private val presenter: MeetingsPresenter) : LinearLayout(context), MeetingsPresenter.View {

    private val adapter = MeetingsAdapter()
    private val refresh: SwipeRefreshLayout
    private val empty: View

    init {
        LayoutInflater.from(context).inflate(R.layout.meetings_view, this)
        orientation = VERTICAL
        findViewById<RecyclerView>(R.id.meetingsList).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        refresh = findViewById(R.id.meetingsRefresh)
        // A pull calls refresh. The spinner is turned off by the fetch's finally step, or at once
        // when no profile is known yet.
        refresh.setOnRefreshListener(presenter::refresh)
        empty = findViewById(R.id.meetingsEmpty)
        findViewById<View>(R.id.meetingsIntervalsButton).setOnClickListener { presenter.openIntervals() }
        findViewById<View>(R.id.meetingsFindButton).setOnClickListener { presenter.openSearch() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }

    override fun showMeetings(items: List<MeetingsPresenter.MeetingItem>) {
        // The whole list is swapped and every row rebound; the placeholder shows only for an empty
        // list.
        adapter.items = items
        adapter.notifyDataSetChanged()
        empty.visibility = if (items.isEmpty()) VISIBLE else GONE
    }

    override fun showRefreshing(refreshing: Boolean) {
        refresh.isRefreshing = refreshing
    }

    /**
     * Each error shows its own short toast rather than a lasting message.
     */
    override fun showError() = Toast.makeText(context, R.string.meetings_error, Toast.LENGTH_SHORT).show()

    /**
     * The adapter is inner so its rows can call the presenter on click.
     */
    private inner class MeetingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = emptyList<MeetingsPresenter.MeetingItem>()

        override fun getItemCount() = items.size

        // An anonymous holder only carries the row, so its views are looked up again on each bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meetings_item_view, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val meeting = item.meeting
            with(holder.itemView) {
                findViewById<TextView>(R.id.meetingItemName).text = item.attendeeName
                findViewById<TextView>(R.id.meetingItemSubject).text = meeting.subject
                // Time and place are joined by a comma, leaving out whichever is null. Time T and
                // place P give "T, P"; with only one present, just that one; with neither, an
                // empty line.
                findViewById<TextView>(R.id.meetingItemTime).text =
                    listOfNotNull(meeting.startTime?.let { formatMeetingTime(it) }, meeting.locationName).joinToString(", ")
                findViewById<TextView>(R.id.meetingItemStatus).text = statusText(context, meeting.status)
                // The listener is set again on every bind, so a recycled row opens its current
                // item.
                setOnClickListener { presenter.openMeeting(item) }
            }
        }
    }
}
