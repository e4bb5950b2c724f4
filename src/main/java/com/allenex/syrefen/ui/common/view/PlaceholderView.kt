/*
 * Displays a title, a description and an icon inflated from v_placeholder. They can be set from
 * XML attributes when the view is built and from setters afterwards. Only the title collapses to
 * GONE when unset; the description and icon keep whatever the layout defines when no value is
 * given. Tinting applies reduced-alpha copies of one ColorStateList to the icon and both texts.
 * Children are looked up by id on every access, so they can only be used after init inflates the
 * layout.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.syrefen.ui.dynamic.tint.Tintable
import com.allenex.syrefen.ui.R
import android.widget.ImageView
import android.widget.TextView

/**
 * A placeholder view.
 */
class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle),
    Tintable {

    /**
     * Holds resource ids, and every field defaults to 0. This matches the rule that 0 means
     * absent, which init applies with takeIf.
     */
    data class Model(
        @field:StringRes
        val title: Int = 0,

        @field:StringRes
        val description: Int = 0,

        @field:DrawableRes
        val icon: Int = 0,

        @field:DrawableRes
        val background: Int = 0,

        @field:ColorRes
        val tint: Int = 0
    )

    private val placeholderViewTitle get() = findViewById<TextView>(R.id.placeholderViewTitle)
    private val placeholderViewDescription get() = findViewById<TextView>(R.id.placeholderViewDescription)
    private val placeholderViewIcon get() = findViewById<ImageView>(R.id.placeholderViewIcon)

    init {
        inflate(context, R.layout.v_placeholder, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderView, defStyle, 0)

        /**
         * A missing title is removed from the layout with GONE, unlike the description and icon
         * below.
         */
        a.getResourceId(R.styleable.PlaceholderView_placeholderTitle, 0)
            .takeIf { it != 0 }
            ?.let {
                placeholderViewTitle.visibility = View.VISIBLE
                placeholderViewTitle.setText(it)
            }
            ?: run {
                placeholderViewTitle.visibility = View.GONE
            }

        a.getResourceId(R.styleable.PlaceholderView_placeholderDescription, 0)
            .takeIf { it != 0 }
            ?.let(placeholderViewDescription::setText)

        a.getResourceId(R.styleable.PlaceholderView_placeholderIcon, 0)
            .takeIf { it != 0 }
            ?.let(placeholderViewIcon::setImageResource)

        /**
         * Without a tint attribute setTint is never called, and the layout's own colours remain.
         */
        a.getColorStateList(R.styleable.PlaceholderView_placeholderTint)?.let(::setTint)

        a.recycle()
    }

    override fun setTint(tint: ColorStateList) {
        // ColorStateList.withAlpha takes a value from 0 to 255 and replaces the alpha in every
        // state: 127/255 is about 50% for the icon, and 178/255 is about 70% for both texts.
        val color15 = tint.withAlpha(127) // 50%
        val color75 = tint.withAlpha(178) // 70%

        ImageViewCompat.setImageTintList(placeholderViewIcon, color15)
        placeholderViewTitle.setTextColor(color75)
        placeholderViewDescription.setTextColor(color75)
    }

    fun setTitle(@StringRes title: Int) {
        if (title != 0) {
            placeholderViewTitle.setText(title)
            placeholderViewTitle.visibility = View.VISIBLE
        } else {
            placeholderViewTitle.visibility = View.GONE
        }
    }

    fun setText(text: CharSequence?) {
        setDescription(text)
    }

    /**
     * There is no zero check here, unlike setTitle; the id has to name a real string resource.
     */
    fun setDescription(@StringRes description: Int) {
        placeholderViewDescription.setText(description)
    }

    fun setDescription(description: CharSequence?) {
        placeholderViewDescription.text = description
    }

    fun setIcon(@DrawableRes icon: Int) {
        placeholderViewIcon.setImageResource(icon)
    }
}
