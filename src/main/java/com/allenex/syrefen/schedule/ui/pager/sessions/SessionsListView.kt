package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.SessionTimeHeader
import com.allenex.syrefen.schedule.ui.list.SessionsRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.view.animation.ScrollToSelectedTask
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import g.view.holder.ViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A session list of the schedule pager: the day strip and location picker where its layout has
 * them, the advertisements (a tap opens one through the router), the sessions under their time
 * headers with their tags and a star each, and the loading, empty and error
 * states; where its layout has a filter, that opens the tags selection. It follows its model while
 * attached.
 */
class SessionsListView(
    context: Context,
    layout: Int,
    private val model: SessionsModel,
    private val router: SessionsRouter,
    headerPattern: String,
    filterRouter: FilterRouter? = null
) : FrameLayout(context), SessionsView {

    private class HeaderRow(val header: SessionTimeHeader) : ModularItem

    private val daysView: RecyclerView?
    private val locationsView: RecyclerView?
    private val loadingView: View
    private val emptyView: View
    private val errorView: View
    private val sessionsView: RecyclerView

    private val days = DiffDataSource<DayItem>()
    private val locations = DiffDataSource<LocationItem>()
    private val rows = DiffDataSource<ModularItem>()
    private var favorites = emptySet<Long>()
    /** Brings the selected day to the middle of the strip after each change of the days. */
    private val scrollToSelectedDay: ScrollToSelectedTask?

    private val disposables = CompositeDisposable()

    private val headerFormat = SimpleDateFormat(headerPattern, Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    init {
        inflate(context, layout, this)
        daysView = findViewById(R.id.sessions_days)
        locationsView = findViewById(R.id.sessions_locations)
        loadingView = findViewById(R.id.sessions_loading)
        emptyView = findViewById(R.id.sessions_empty)
        errorView = findViewById(R.id.sessions_error)
        sessionsView = findViewById(R.id.sessions_list)
        findViewById<View?>(R.id.sessions_filter)?.setOnClickListener { filterRouter?.onFilter() }
        scrollToSelectedDay = daysView?.let { ScrollToSelectedTask(it, days, true) }

        daysView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ModularAdapter.create(days, DayAdapterModule(context) { item, _ ->
                model.analytics.scheduleDateTapped()
                model.selectDay(item.day)
            })
        }
        locationsView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ModularAdapter.create(locations, LocationAdapterModule { item, _ -> model.selectLocation(item.serverId) })
        }
        sessionsView.layoutManager = LinearLayoutManager(context)
        sessionsView.adapter = ModularAdapter.create(rows, HeaderModule(), SessionModule(), AdvertisementModule())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.observeLoading().observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it) showLoading() else hideLoading() }.let(disposables::add)
        model.observeSessions().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isEmpty) showEmpty() else showSessions(it) }, { showError() }).let(disposables::add)
        if (daysView != null) {
            showDayPicker()
            model.observeDays().observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setDays) {}.let(disposables::add)
        }
        if (locationsView != null) {
            model.observeLocations().observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setLocations) {}.let(disposables::add)
        }
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showSessions(sessions: SessionsData) {
        favorites = sessions.favorites
        rows.submitItems(sessions.advertisements + sessions.groups.flatMap { (header, items) -> listOf(HeaderRow(header)) + items })
        sessionsView.adapter?.notifyDataSetChanged()
        show(sessionsView)
    }

    override fun showEmpty() {
        rows.submitItems(emptyList())
        show(emptyView)
    }

    override fun showError() = show(errorView)

    override fun showCalendar() = showDayPicker()

    override fun showLocationPicker() {
        locationsView?.visibility = View.VISIBLE
    }

    override fun showDayPicker() {
        daysView?.visibility = View.VISIBLE
    }

    override fun setDays(days: List<DayItem>) = this.days.submitItems(days) { scrollToSelectedDay?.invoke() }

    override fun setLocations(locations: List<LocationItem>) {
        this.locations.submitItems(locations)
        if (locations.isEmpty()) locationsView?.visibility = View.GONE else showLocationPicker()
    }

    private fun show(view: View) {
        listOf(sessionsView, emptyView, errorView).forEach { it.visibility = if (it === view) View.VISIBLE else View.GONE }
    }

    private fun inflateRow(parent: ViewGroup, layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    private inner class HeaderModule : AdapterModule<ViewHolder<TextView>, HeaderRow>() {
        override fun onCreateViewHolder(parent: ViewGroup) =
            ViewHolder(inflateRow(parent, R.layout.i_session_time_header) as TextView)

        override fun onBindViewHolder(holder: ViewHolder<TextView>, item: HeaderRow) {
            holder.view.text = context.getString(R.string.schedule_time_range,
                headerFormat.format(item.header.startTime), TIME.format(item.header.endTime))
        }
    }

    private inner class SessionModule : AdapterModule<ViewHolder<View>, ScheduleItem.EventItem>({ item, _ -> router.openSession(item) }) {
        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(inflateRow(parent, R.layout.i_session_report))

        override fun onBindViewHolder(holder: ViewHolder<View>, item: ScheduleItem.EventItem) {
            holder.view.findViewById<TextView>(R.id.session_title).text = item.title
            holder.view.findViewById<TextView>(R.id.session_tags).apply {
                text = (item as? ScheduleItem.EventItem.TaggedEventItem)?.tags.orEmpty().joinToString { it.name }
                visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            }
            holder.view.findViewById<CheckBox>(R.id.session_favorite).apply {
                setOnCheckedChangeListener(null)
                isChecked = item.id in favorites
                setOnCheckedChangeListener { _, checked -> model.setFavorite(item, checked).subscribe({}, {}) }
            }
        }
    }

    /** An advertisement's row, in the layout the item names: its title and text, and its image in the image row. */
    private inner class AdvertisementModule :
        AdapterModule<ViewHolder<FrameLayout>, ScheduleItem.SessionItem.AdvertisementItem>({ item, _ -> router.openAdvertisement(item) }) {
        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        })

        override fun onBindViewHolder(holder: ViewHolder<FrameLayout>, item: ScheduleItem.SessionItem.AdvertisementItem) {
            val row = inflateRow(holder.view.apply { removeAllViews() }, item.layout).also(holder.view::addView)
            row.findViewById<TextView>(R.id.advert_title).text = item.title
            row.findViewById<TextView>(R.id.advert_text).text = item.text
            row.findViewById<ImageView?>(R.id.advert_image)?.setImageUrl(item.imageUrl)
        }
    }

    private companion object {
        val TIME = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }
    }
}
