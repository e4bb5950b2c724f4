/*
 * Compound error screen inflated into this ConstraintLayout, with a title, an icon and a refresh
 * button. The title and icon come from styled attributes at construction and can be replaced
 * later. A title resource of 0 hides the title view instead of clearing its text, so callers pass
 * 0 to remove it.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.allenex.syrefen.ui.R

class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

	init {
		ViewGroup.inflate(context, R.layout.v_error, this)

		context.obtainStyledAttributes(attrs, R.styleable.ErrorView, defStyleAttr, 0).run {

			val title = getResourceId(R.styleable.ErrorView_errorTitle, 0)

			if (title != 0) {
				findViewById<TextView>(R.id.errorViewTitle).run {
					isVisible = true
					setText(title)
				}
			} else {
				findViewById<TextView>(R.id.errorViewTitle).isVisible = false
			}

			// An icon attribute of 0 leaves the image from the layout in place.
			getResourceId(R.styleable.ErrorView_errorIcon, 0).takeIf { it != 0 }?.let {
				findViewById<ImageView>(R.id.errorViewIcon).setImageResource(it)
			}

			// Must come after every read, since the TypedArray cannot be used once recycled.
			recycle()
		}
	}

	fun setTitle(@StringRes title: Int) {

		if (title != 0) {
			findViewById<TextView>(R.id.errorViewTitle).setText(title)
			findViewById<TextView>(R.id.errorViewTitle).isVisible = true
		} else {
			findViewById<TextView>(R.id.errorViewTitle).isVisible = false
		}
	}

	/**
	 * Unlike setTitle, a 0 here goes straight to setImageResource instead of hiding the view.
	 */
	fun setIcon(@DrawableRes iconRes: Int) = findViewById<ImageView>(R.id.errorViewIcon).setImageResource(iconRes)

	fun setRefreshButtonOnClickListener(listener: (View) -> Unit) {
		findViewById<Button>(R.id.errorViewRefreshButton).run {
			setOnClickListener(listener)
		}
	}

}
