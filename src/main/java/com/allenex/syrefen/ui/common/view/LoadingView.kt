/*
 * Shows a loading spinner and an error icon with a message inside a ConstraintLayout inflated from
 * v_loading. Each part toggles between VISIBLE and INVISIBLE, so the layout keeps its size. The
 * loading and error states are independent of each other. showLoading and hideLoading also disable
 * and re-enable the view itself. One tint colour, read from the style when the view is built, sets
 * the colours of the background, spinner, icon and text through setTint.
 */
package com.allenex.syrefen.ui.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import app.ui.setDrawableColor
import com.syrefen.ui.dynamic.tint.Tintable
import com.allenex.syrefen.ui.R
import com.allenex.syrefen.withAlpha
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = R.attr.loadingViewStyle) : ConstraintLayout(context, attrs, defStyle), Tintable {

    /**
     * Each getter runs findViewById on every access instead of caching the view, so it only finds
     * a child after init has inflated the layout.
     */
    private val loadingViewProgressBar get() = findViewById<ProgressBar>(R.id.loadingViewProgressBar)
    private val loadingViewDescription get() = findViewById<TextView>(R.id.loadingViewDescription)
    private val loadingViewErrorImage get() = findViewById<ImageView>(R.id.loadingViewErrorImage)

    init {
        ViewGroup.inflate(context, R.layout.v_loading, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyle, 0)

        // setTint reads the inflated children, so it must come after the inflate call; white is
        // the fallback when no tint attribute is given.
        val tint = a.getColorStateList(R.styleable.LoadingView_tint) ?: ColorStateList.valueOf(Color.WHITE)
        setTint(tint)
        a.recycle()
    }

    fun hideLoading() {
        isEnabled = true
        loadingViewProgressBar.visibility = View.INVISIBLE
    }

    fun showLoading() {
        isEnabled = false
        loadingViewProgressBar.visibility = View.VISIBLE
    }

    fun hideError() {
        loadingViewDescription.visibility = View.INVISIBLE
        loadingViewErrorImage.visibility = View.INVISIBLE
    }

    fun showError() {
        loadingViewDescription.visibility = View.VISIBLE
        loadingViewErrorImage.visibility = View.VISIBLE
    }

    @SuppressLint("WrongThread")
    override fun setTint(tint: ColorStateList) {
        // Only the default colour is used, so any per-state colours in the list are dropped. The
        // same base colour goes to withAlpha with 0.3 for the background, 0.5 for the spinner and
        // error icon, and 0.7 for the text.
        val color = tint.defaultColor
        val colorHalf = ColorStateList.valueOf(withAlpha(color, 0.5f))
        val colorSeventy = ColorStateList.valueOf(withAlpha(color, 0.7f))

        background.setDrawableColor(withAlpha(color, 0.3f))

        loadingViewProgressBar.indeterminateTintList = colorHalf

        ImageViewCompat.setImageTintList(loadingViewErrorImage, colorHalf)
        loadingViewDescription.setTextColor(colorSeventy)
    }
}
