package com.allenex.syrefen.ui.common.widget

import com.squareup.picasso.Picasso
import com.squareup.picasso.drawableFactory
import com.squareup.picasso.fade
import com.squareup.picasso.gif
import com.squareup.picasso.small
import com.squareup.picasso.Callback
import com.squareup.picasso.DrawableFactory

/**
 * Loads an image by the passed resource or url
 *
 * @param url a url of the image
 * @param placeholder a resource id of a placeholder drawable that appears instead of an image until the real one is
 * loaded. Or the main source if [url] is null or empty
 * @param error a resource id of an error drawable. By default it equals to [placeholder] if not set
 * @param fade indicates that the fade animation should be used on the image change
 * @param small indicates that a view is occupied with a small image
 * @param gif indicates that a view shows a GIF image
 * @param onSuccess a function that is invoked on success loading of a background image
 * @param onError a function that is invoked on error loading of a background image. It is also invoked when [url] is
 * null or empty
 */
fun android.widget.ImageView.setImageUrl(
	url: String?,
	placeholder: Int? = null,
	error: Int? = placeholder,
	fade: Boolean = true,
	small: Boolean = true,
	gif: Boolean = false,
	onSuccess: (android.widget.ImageView.() -> Unit)? = null,
	onError: (android.widget.ImageView.() -> Unit)? = onSuccess
) {
	Picasso.get().let { picasso ->
		picasso.cancelRequest(this)

		// A null or empty url never starts a request. The placeholder, if given, is set directly
		// and onError runs.
		if (url.isNullOrEmpty()) {
			placeholder?.let {
				setImageResource(it)
			}

			onError?.invoke(this)
		} else {
			picasso.load(url).let { request ->
				placeholder?.let {
					// A placeholder or error id that resolves to no drawable throws
					// IllegalArgumentException before the request is sent.
					request.placeholder(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it)
							?: throw IllegalArgumentException("Unable to find drawable resource"))
				}

				error?.let {
					request.error(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it)
							?: throw IllegalArgumentException("Unable to find drawable resource"))
				}

				if (fade) {
					request.fade()
				}

				if (small) {
					request.small()
				}

				if (gif) {
					request.gif()
				}

				if (this is ImageView) {
					request.drawableFactory(this as DrawableFactory)
				}

				// No callback object is made when both are null. onError defaults to onSuccess, so
				// passing only onSuccess runs it on failure too.
				if (onSuccess == null && onError == null) {
					request.into(this)
				} else {
					request.into(this, object : Callback {
						override fun onSuccess() {
							onSuccess?.invoke(this@setImageUrl)
						}

						override fun onError(e: Exception) {
							onError?.invoke(this@setImageUrl)
						}
					})
				}
			}
		}
	}
}
