/*
 * Shows a session's tags as a row of small text chips. Each `setTags` call rebuilds the row from
 * the given list, so a recycled view shows only the latest session's tags.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.db.sqldelight.Tag

/** The tags of a session in the attendee's info, one chip each in a row. */
class AttendeeSessionTagsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Clearing first stops tags from an earlier bind from piling up.
     */
    fun setTags(tags: List<Tag>) {
        removeAllViews()
        tags.forEach { tag ->
            addView(TextView(context).apply {
                text = tag.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
                // An 8 dp end gap after each chip, truncated to whole pixels.
                setPadding(0, 0, (8 * resources.displayMetrics.density).toInt(), 0)
            })
        }
        // An empty list hides the row, so a session without tags leaves no blank line.
        visibility = if (tags.isEmpty()) GONE else VISIBLE
    }
}
