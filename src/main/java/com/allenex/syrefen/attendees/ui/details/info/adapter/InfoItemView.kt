/*
 * Row view that inflates a session layout into itself and shows a title, a subtitle and tags. The
 * title and subtitle are set through PrecomputedTextCompat futures, using text metrics read from
 * each text view when the view is built. The tags are passed on to the AttendeeSessionTagsView.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.db.sqldelight.Tag

class InfoItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The layout has to be inflated before the child views below are looked up
    init {
        inflate(context, R.layout.attendee_session_view, this)
    }

    fun setTitle(title: String) {
        // A null executor lets PrecomputedTextCompat pick its own executor, and the text view
        // waits for the future when it needs the result.
        titleView.setTextFuture(PrecomputedTextCompat.getTextFuture(title, titleMetrics, null))
    }

    fun setSubtitle(subtitle: String) {
        subtitleView.setTextFuture(PrecomputedTextCompat.getTextFuture(subtitle, subtitleMetrics, null))
    }

    fun setTags(tags: List<Tag>) {
        tagsView.setTags(tags)
    }

    private val titleView =
        findViewById<AppCompatTextView>(R.id.attendeeSessionTitle)
    /**
     * The metrics are read once, right after the view is found, so they match the styling set by
     * the layout. Style changes made to the text view later are not reflected in them.
     */
    private val titleMetrics =
        TextViewCompat.getTextMetricsParams(titleView)

    private val subtitleView =
        findViewById<AppCompatTextView>(R.id.attendeeSessionSubtitle)
    private val subtitleMetrics =
        TextViewCompat.getTextMetricsParams(subtitleView)

    private val tagsView =
        findViewById<AttendeeSessionTagsView>(R.id.attendeeSessionTags)
}
