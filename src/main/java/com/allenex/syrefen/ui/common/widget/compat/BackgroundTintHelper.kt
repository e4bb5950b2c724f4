/*
 * Keeps a view's background tint and reapplies it to the current background drawable through
 * DrawableTinter. loadFromAttributes reads backgroundTint and backgroundTintMode from XML and
 * hands them to ViewCompat, while setTintList and setTintMode record values in backgroundTintInfo
 * and apply them at once. The owning view calls applyTint whenever its background or drawable
 * state changes. On API 21 exactly, a tint read back from ViewCompat takes precedence over
 * backgroundTintInfo.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.R
import androidx.appcompat.widget.TintTypedArray
import androidx.core.view.ViewCompat

/**
 * This class is responsible for implementation of [TintableBackgroundView].
 */
class BackgroundTintHelper(private val view: View) {

    /**
     * Tint recorded by setTintList and setTintMode; while it is still null, applyTint leaves the
     * background's filter untouched.
     */
    private var backgroundTintInfo: TintInfo? = null
    /**
     * Scratch TintInfo reused by applyDrawableTint so repeated calls do not allocate; its contents
     * are rebuilt from ViewCompat on every call.
     */
    private var drawableTintInfo: TintInfo? = null

    fun getTintList() = backgroundTintInfo?.tintList

    fun getTintMode() = backgroundTintInfo?.tintMode

    /**
     * True only on API 21 itself, not on 22 or any other level.
     */
    private val isLollipop: Boolean
        get() = android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP

    fun applyTint() {

        val background = view.background
        if (background != null) {
            // On Lollipop (but not Lollipop MR1) the tint set through the view's
            // background tint properties is applied first.
            if (isLollipop && applyDrawableTint(background)) {
                // The ViewCompat tint was applied, so backgroundTintInfo must not overwrite it.
                return
            }

            val tintInfo = backgroundTintInfo
            if (tintInfo != null) {
                DrawableTinter.applyTint(background, tintInfo, view.drawableState)
            }
        }
    }

    /**
     * Applies tint via values set in the view's background tint properties:
     * app:backgroundTint and app:backgroundTintMode.
     */
    private fun applyDrawableTint(background: Drawable): Boolean {
        if (drawableTintInfo == null) {
            drawableTintInfo = TintInfo()
        }

        val info = drawableTintInfo!!
        // Cleared first so that a value read on an earlier call does not survive after ViewCompat
        // stops reporting it.
        info.clear()

        val tintList = ViewCompat.getBackgroundTintList(view)
        if (tintList != null) {
            info.hasTintList = true
            info.tintList = tintList
        }

        val tintMode = ViewCompat.getBackgroundTintMode(view)
        if (tintMode != null) {
            info.hasTintMode = true
            info.tintMode = tintMode
        }

        // Returns false when neither value is present, which lets applyTint fall back to
        // backgroundTintInfo.
        if (info.hasTintList || info.hasTintMode) {
            // We have a tint which we can apply
            DrawableTinter.applyTint(background, info, view.drawableState)
            return true
        }
        return false
    }

    /**
     * Maps the integer value of the backgroundTintMode attribute to a PorterDuff mode, so 9 gives
     * SRC_ATOP; any other value, including the -1 passed when the attribute has no integer, yields
     * defaultMode.
     */
    private fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
        return when (value) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> defaultMode
        }
    }

    fun setTintList(tintList: ColorStateList?) {
        if (backgroundTintInfo == null) {
            backgroundTintInfo = TintInfo()
        }
        val info = backgroundTintInfo!!
        info.tintList = tintList
        // The flag is set even for a null list, so null counts as an explicit tint and
        // DrawableTinter then sets a null filter, removing any existing one.
        info.hasTintList = true

        applyTint()
    }

    fun setTintMode(tintMode: PorterDuff.Mode?) {
        if (backgroundTintInfo == null) {
            backgroundTintInfo = TintInfo()
        }
        val info = backgroundTintInfo!!
        info.tintMode = tintMode
        // With a tint list set and a null mode here, createColorFilter returns null and the
        // background's filter is removed.
        info.hasTintMode = true

        applyTint()
    }

    @SuppressLint("RestrictedApi", "PrivateResource")
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {

        // No default style resource is passed; the array must be recycled once both attributes are
        // read, which the last line does.
        val typedArray = TintTypedArray.obtainStyledAttributes(
            view.context, attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0
        )
        if (typedArray.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
            val tint =
                typedArray.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint)
            // Stored through ViewCompat rather than setTintList, so these values are the ones
            // applyDrawableTint reads back on API 21.
            ViewCompat.setBackgroundTintList(view, tint)
        }
        if (typedArray.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
            val tintMode = parseTintMode(
                typedArray.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null
            )
            ViewCompat.setBackgroundTintMode(view, tintMode)
        }
        typedArray.recycle()
    }
}
