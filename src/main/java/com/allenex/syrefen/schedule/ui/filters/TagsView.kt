package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.SchedulePreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class TagsViewFactoryImpl : TagsViewFactory {
    override fun createView(context: Context, eventId: Long, canSkip: Boolean, router: TagsRouter): View =
        TagsView(context, eventId, canSkip, router)
}

/**
 * The event's tags, each checked while the schedule is filtered by it. Showing the sessions keeps
 * the checked tags as the schedule's filter (none checked shows every session); skipping, where
 * allowed, leaves with no filter.
 */
internal class TagsView(
    context: Context,
    private val eventId: Long,
    canSkip: Boolean,
    private val router: TagsRouter
) : LinearLayout(context), KoinComponent {

    private val database by inject<Database>()
    private val contentInfo by inject<EventContentInfoRepository>()
    private val preferences by inject<SchedulePreferences>()
    private val disposables = CompositeDisposable()
    private val list: LinearLayout

    init {
        orientation = VERTICAL
        inflate(context, R.layout.v_tags_selection, this)
        list = findViewById(R.id.tags_list)
        findViewById<View>(R.id.tags_skip).apply {
            visibility = if (canSkip) View.VISIBLE else View.GONE
            setOnClickListener { close(emptyList()) }
        }
        findViewById<View>(R.id.tags_apply).setOnClickListener {
            close((0 until list.childCount).map { list.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.tag as Long })
        }
    }

    private fun close(tags: List<Long>) {
        preferences.setTags(eventId, tags)
        router.close()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.add(contentInfo.currentLocale(eventId)
            .map { locale -> database.sessionListQueries.selectTags(eventId, locale).executeAsList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tags ->
                val selected = preferences.tags(eventId)
                list.removeAllViews()
                tags.forEach { tag ->
                    list.addView((LayoutInflater.from(context).inflate(R.layout.i_tag_selection, list, false) as CheckBox).apply {
                        text = tag.name
                        this.tag = tag.serverId
                        isChecked = tag.serverId in selected
                    })
                }
            }, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
