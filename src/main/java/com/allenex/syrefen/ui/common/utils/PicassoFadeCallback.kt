/*
 * Calls scaleUpAppear on the image view whether Picasso's load succeeds or fails, so it appears in
 * either case.
 */
package com.allenex.syrefen.ui.common.utils

import android.widget.ImageView
import com.squareup.picasso.Callback

internal class PicassoFadeCallback(
	private val view: ImageView
) : Callback {

	override fun onError(e: Exception) = view.scaleUpAppear()

	override fun onSuccess() = view.scaleUpAppear()
}
