/*
 * Renders InfoAdapterModule's session rows inside a plain Activity, using a real RecyclerView fed
 * by a DiffDataSource of two Items. The rows exist only after the items are submitted, the list is
 * measured and laid out, and the main looper has been idled, so the checks come after those steps
 * in that order. The module's click callback records each tapped Item for the last assertion.
 */
package com.allenex.syrefen.attendees.details

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeSessionTagsView
import com.allenex.syrefen.attendees.ui.details.info.adapter.InfoAdapterModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.Item
import com.allenex.syrefen.db.sqldelight.Tag
import com.minyushov.adapter.DiffDataSource
import com.minyushov.adapter.ModularAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper

/** The person's sessions at the top of the details' info tab: title, when and where, tags; a tap opens the session. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfoAdapterModuleTest {

    @Test
    fun sessionRowsShowTheSessionAndATapReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val opened = mutableListOf<Item>()
        // The data source that the adapter reads; submitting items to it changes the rows.
        val items = DiffDataSource<Item>()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // The callback ignores its second argument and records the tapped item.
            adapter = ModularAdapter.create(items, InfoAdapterModule { item, _ -> opened += item })
        }
        activity.setContentView(list)
        // Session 7 has two tags and a three-part subtitle, while session 8 has no tags, so the
        // hidden tags view can be checked.
        items.submitItems(listOf(
                Item(7, "Opening keynote", "12 May, 10:00, Hall A", listOf(Tag(1, "Product"), Tag(2, "Design"))),
                Item(8, "Closing panel", "13 May, 17:00", emptyList())))
        // Measured and laid out by hand, because the test does not wait for a frame to be drawn.
        list.measure(480, 800)
        list.layout(0, 0, 480, 800)
        // Runs whatever is queued on the main looper, so any work queued by the submit has
        // finished before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.getChildAt(0)
        assertEquals("Opening keynote", first.findViewById<TextView>(R.id.attendeeSessionTitle).text.toString())
        assertEquals("12 May, 10:00, Hall A", first.findViewById<TextView>(R.id.attendeeSessionSubtitle).text.toString())
        val tags = first.findViewById<AttendeeSessionTagsView>(R.id.attendeeSessionTags)
        // Each tag is one TextView child, in the order of the Item's tag list.
        assertEquals(listOf("Product", "Design"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.attendeeSessionTags).visibility)

        // Clicking the second row reports its Item, which is identified by its serverId.
        list.getChildAt(1).performClick()
        assertEquals(8L, opened.single().serverId)
    }
}
