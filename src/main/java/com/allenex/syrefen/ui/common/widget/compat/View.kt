/*
 * A plain View that implements TintableBackgroundView by forwarding the support tint getters and
 * setters to a BackgroundTintHelper. XML tint attributes load in init. State changes and
 * background replacements each trigger applyTint, keeping the filter on the drawable currently in
 * use.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.view.TintableBackgroundView

/**
 * A simple version of the View which additionally makes use of [BackgroundTintHelper]
 * for tinting its background.
 */
class View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : android.view.View(context, attrs, defStyleAttr), TintableBackgroundView {

    // Nullable because the super constructor may call the overridden methods before it is set
    private val backgroundTintHelper: BackgroundTintHelper? = BackgroundTintHelper(this)

    /**
     * Keeps a state-dependent tint in step with pressed, focused or other drawable states.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        backgroundTintHelper?.applyTint()
    }

    override fun getSupportBackgroundTintList(): ColorStateList? = backgroundTintHelper?.getTintList()

    override fun setSupportBackgroundTintList(tint: ColorStateList?) {
        backgroundTintHelper?.setTintList(tint)
    }

    override fun getSupportBackgroundTintMode(): PorterDuff.Mode? = backgroundTintHelper?.getTintMode()

    override fun setSupportBackgroundTintMode(tintMode: PorterDuff.Mode?) {
        backgroundTintHelper?.setTintMode(tintMode)
    }

    /**
     * The tint is reapplied because the new background drawable has no filter from this helper
     * yet.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        backgroundTintHelper?.applyTint()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        backgroundTintHelper?.applyTint()
    }

    /**
     * Runs after the helper property is initialized, since init and property initializers run in
     * declaration order, so the safe call always reaches the helper here.
     */
    init {
        backgroundTintHelper?.loadFromAttributes(attrs, defStyleAttr)
    }
}
