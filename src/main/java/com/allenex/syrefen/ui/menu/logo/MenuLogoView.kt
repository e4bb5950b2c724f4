/*
 * Menu header view that shows either a large image, or an icon with a title, depending on the
 * branding logo type. Callers set the type first, which switches visibility, then the title and
 * the image or icon; MenuLogoModule binds in that order. Images load through AssetImageLoader with
 * Picasso, and each image setter cancels any pending request on its view before starting a new
 * one.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.allenex.syrefen.api.content.entities.EventSettings.Branding
import com.allenex.syrefen.services.update.assets.AssetImageLoader
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.forumrg.mvproduction.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.DrawableFactory
import com.squareup.picasso.drawableFactory

class MenuLogoView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView

    private val iconView: ImageView

    private val titleView: TextView

    init {
        // Width matches the parent and height wraps; the top and bottom margins come from
        // dimension resources to space the header.
        layoutParams = ViewGroup.MarginLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                .apply {
                    setMargins(
                        0,
                        context.resources.getDimensionPixelOffset(R.dimen.menu_header_top_offset),
                        0,
                        context.resources.getDimensionPixelOffset(R.dimen.menu_header_bottom_offset)
                    )
                }

        inflate(context, R.layout.v_menu_header, this)

        imageView = findViewById(R.id.menu_header_image)
        iconView = findViewById(R.id.menu_header_icon)
        titleView = findViewById(R.id.menu_header_title)
    }

    // Only IMAGE and ICON change visibility; any other type keeps whatever the previous binding
    // set.
    fun setLogoType(type: Branding.MenuLogo.Type) {
        when (type) {
            Branding.MenuLogo.Type.IMAGE -> {
                imageView.visibility = View.VISIBLE
                iconView.visibility = View.GONE
                titleView.visibility = View.GONE
            }
            Branding.MenuLogo.Type.ICON -> {
                imageView.visibility = View.GONE
                iconView.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    fun setIcon(icon: String?) {
        // Cancelling first stops an earlier load from finishing into this view after it has been
        // rebound.
        Picasso.get().cancelRequest(iconView)

        // Null or empty input clears the drawable, so a reused view shows no old icon.
        if (!icon.isNullOrEmpty()) {
            AssetImageLoader.loadIcon(Picasso.get(), context, icon).apply {
                // noFade shows the icon at once, without Picasso's fade-in.
                noFade()
                // The cast requires iconView, the project's ImageView, to implement Picasso's
                // DrawableFactory; otherwise it throws ClassCastException.
                drawableFactory(iconView as DrawableFactory)
                into(iconView)
            }
        } else {
            iconView.setImageDrawable(null)
        }
    }

    fun setImage(image: String?) {
        Picasso.get().cancelRequest(imageView)

        if (!image.isNullOrEmpty()) {
            AssetImageLoader.loadImage(Picasso.get(), context, image).into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    // A null title clears the text.
    fun setTitle(title: String?) {
        titleView.text = title
    }
}
