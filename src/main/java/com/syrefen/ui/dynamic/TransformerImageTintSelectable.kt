/*
 * Tints an ImageView's image with a two-color ColorStateList, the given color and the blue_grey
 * resource, paired with the state sets from getStateColors; other views are skipped.
 */
package com.syrefen.ui.dynamic

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

@Keep
class TransformerImageTintSelectable : (View, Int) -> Unit {

    override fun invoke(view: View, @ColorInt color: Int) {
        if (view !is ImageView) {
            return
        }

        // blue_grey is resolved from view.context on each call, so it follows that context's
        // current resources.
        val stateList = ColorStateList(
            getStateColors(),
            intArrayOf(
                color,
                ContextCompat.getColor(view.context, R.color.blue_grey)
            )
        )

        ImageViewCompat.setImageTintList(view, stateList)
    }

}
