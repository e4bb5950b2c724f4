/*
 * A vertical, full-width row that inflates i_schedule_day into itself and takes the theme's
 * borderless selectable background. It exposes the name and digit text views for DayAdapterModule
 * to fill.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.schedule.R
import g.content.attr.ContextAttrs

class DayView(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	val dayNameView: TextView

	val dayDigitView: TextView

	init {
		inflate(context, R.layout.i_schedule_day, this)

		orientation = LinearLayout.VERTICAL

		layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

		setBackgroundResource(ContextAttrs.resolveAttrResourceId(context, R.attr.selectableItemBackgroundBorderless))

		// These lookups only find the views because the inflate call above has already run.
		dayDigitView = findViewById(R.id.day_digit)
		dayNameView = findViewById(R.id.day_name)
	}
}
