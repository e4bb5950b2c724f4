/*
 * Row view with an icon and a label, inflated into this ConstraintLayout, which gives itself
 * match-parent width and wrap-content height at construction. The first icon and text come from
 * styled attributes. Later text is precomputed off the UI thread with PrecomputedTextCompat, using
 * metrics taken once from the label.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.ui.R
import com.allenex.syrefen.ui.common.widget.TextView

class InfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: com.allenex.syrefen.ui.common.widget.TextView
    private val textMetricsParams: PrecomputedTextCompat.Params
    private val iconView: ImageView

    init {
		ViewGroup.inflate(context, R.layout.info_view, this)

        textView = findViewById(R.id.infoLabel)
        // Read once here, so all later setText calls use the label's styling as it was at
        // construction.
        textMetricsParams = TextViewCompat.getTextMetricsParams(textView)
        iconView = findViewById(R.id.infoIcon)

		layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        context.obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0)
        	.run {
				val iconId = getResourceId(R.styleable.InfoView_icon, 0)
				// Resource ids are positive, so 0, meaning the attribute is absent, leaves the
				// icon from the layout.
				if (iconId > 0) {
					iconView.setImageResource(iconId)
				}

                // getString returns null when the attribute is absent, which leaves the label
                // empty.
                textView.text = getString(R.styleable.InfoView_android_text)

				recycle()
			}
    }

	fun setIcon(@DrawableRes drawableId: Int) {
		iconView.setImageResource(drawableId)
	}

    fun setText(text: CharSequence?) {
        // Null and empty text both clear the label with a null future instead of precomputing
        // nothing.
        if (text.isNullOrEmpty()) {
            textView.setTextFuture(null)
        } else {
            // A null executor lets PrecomputedTextCompat run the work on its own background
            // executor.
            textView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, textMetricsParams, null))
        }
    }
}
