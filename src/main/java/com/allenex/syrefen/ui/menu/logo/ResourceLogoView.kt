/*
 * Frame layout that inflates v_menu_syrefen_logo and shows a drawable resource in its image view.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.forumrg.mvproduction.R

class ResourceLogoView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.v_menu_syrefen_logo, this)

        imageView = findViewById(R.id.menu_syrefen_logo_image)
    }

    // Loads straight from resources, so unlike the other logo views there is no pending request to
    // cancel.
    fun setImage(image: Int) {
        imageView.setImageResource(image)
    }
}
