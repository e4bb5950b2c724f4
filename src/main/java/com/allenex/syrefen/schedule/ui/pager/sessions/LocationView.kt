/*
 * A FrameLayout built on a ContextThemeWrapper with the location style. Layout inflated through
 * this.context therefore picks up that style, and setLocationName writes into the inflated text
 * view.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.allenex.syrefen.schedule.R

class LocationView(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(ContextThemeWrapper(context, R.style.Syrefen_Theme_Schedule_Location), attrs, defStyleAttr) {

	private val locationNameView: TextView

	init {
		// Inflate with the themed context
		inflate(this.context, R.layout.i_location, this)

		locationNameView = findViewById(R.id.location_name)
	}

	/**
	 * The text view is found once in init, so this setter does no further lookups.
	 */
	fun setLocationName(name: String) {
		locationNameView.text = name
	}
}
