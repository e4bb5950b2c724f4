/*
 * Display operations a presenter drives on the attendee list screen. They submit paged attendees,
 * show or hide the placeholder and fast scroller, set the placeholder content and section indexer,
 * and show the intervals alert.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.widget.SectionIndexer
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.ui.common.view.PlaceholderView
import androidx.paging.PagedList

interface AttendeesPagerView {

    fun submitAttendees(attendees: PagedList<AttendeeItem>)

    fun showPlaceholder()

    fun hidePlaceholder()

    fun hideFastScroller()

    fun showFastScroller()

    fun setPlaceholder(placeholder: PlaceholderView.Model)

    fun setSectionIndexer(sectionIndexer: SectionIndexer)

    fun showIntervalsAlert()
}
