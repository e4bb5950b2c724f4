/*
 * Frame layout that inflates v_menu_partner_logo and shows one partner logo loaded from an asset
 * reference.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.syrefen.services.update.assets.AssetImageLoader
import com.allenex.forumrg.mvproduction.R
import com.squareup.picasso.Picasso

class PartnerLogoView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.v_menu_partner_logo, this)

        imageView = findViewById(R.id.menu_partner_logo_image)
    }

    fun setImage(image: String?) {
        // Cancels any pending Picasso load on this view, so a recycled row does not receive an
        // older image.
        Picasso.get().cancelRequest(imageView)

        // Null or empty input clears the drawable instead of loading; this uses the generic load,
        // not the image or icon loaders of the menu header.
        if (!image.isNullOrEmpty()) {
            AssetImageLoader.load(Picasso.get(), context, image).into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }
}
