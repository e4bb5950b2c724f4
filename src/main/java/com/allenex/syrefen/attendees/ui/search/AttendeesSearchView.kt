/*
 * Inflates its layout, hands the toolbar's back to the presenter and fills the list through an
 * adapter. The text field's changes reach the presenter only while the view is attached, from
 * attach until detach.
 */
package com.allenex.syrefen.attendees.ui.search

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.list.AttendeesAdapter
import com.allenex.syrefen.ui.common.utils.textObservable
import com.allenex.syrefen.ui.common.widget.Toolbar

/** The search screen: a text field in the toolbar and the people found; the toolbar's back leaves it. */
class AttendeesSearchView(context: Context) : LinearLayout(context) {
    /**
     * Must be set before the view is attached, as the factory does right after building it;
     * reading it while unset throws.
     */
    lateinit var presenter: AttendeesSearchPresenter
    private val input: EditText
    /**
     * Taps on a row go to the presenter; the second callback does nothing here.
     */
    private val adapter = AttendeesAdapter({ presenter.onAttendeeClicked(it) }, { _, _ -> })

    init {
        orientation = VERTICAL
        inflate(context, R.layout.attendees_search_view, this)
        input = findViewById(R.id.attendees_search_input)
        findViewById<Toolbar>(R.id.attendees_search_toolbar).setNavigationOnClickListener { presenter.onClose() }
        findViewById<RecyclerView>(R.id.attendees_search_list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this, input.textObservable())
    }

    override fun onDetachedFromWindow() {
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    /**
     * A null list clears the results.
     */
    fun showResults(results: PagedList<AttendeeItem>?) = adapter.submitList(results)
}
