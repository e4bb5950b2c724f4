/*
 * Binds event branding to an ImageView while it is on screen: each attach subscribes to the
 * settings stream on the main thread, and each detach clears those subscriptions. Every emitted
 * EventSettings sets the view's background colour and reloads its branding image through Picasso.
 */
package com.allenex.syrefen.ui

import android.view.View
import android.widget.ImageView
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.services.update.assets.AssetImageLoader
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Observable

/**
 * A binder of the event branding values to an [ImageView].
 *
 * @param settings Event settings.
 */
class EventBrandingBinder(private val settings: Observable<EventSettings>) {
    /**
     * Holds the settings subscriptions; clear() rather than dispose() is used so the same
     * container can take new subscriptions after a detach and re-attach.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Attaches the event branding values to the [ImageView].
     * @param view An [ImageView] to apply the event branding values.
     */
    fun attachBranding(view: ImageView) {
        // The listener only fires on later attach changes, so a view that is already attached is
        // subscribed here.
        if (view.isAttachedToWindow) applyBranding(view)

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = applyBranding(view)

            // Detaching drops every subscription, so no further settings reach a view that is off
            // screen.
            override fun onViewDetachedFromWindow(v: View) = dispose()
        })
    }

    private fun applyBranding(view: ImageView) {
        disposables.add(settings.observeOn(AndroidSchedulers.mainThread()).subscribe(BrandingConsumer(view)))
    }

    private fun dispose() = disposables.clear()

    private class BrandingConsumer(private val view: ImageView) : Consumer<EventSettings> {
        override fun accept(t: EventSettings) = applySettings(t)

        private fun applySettings(settings: EventSettings) {
            settings.branding?.let { view.setBackgroundColor(it.backgroundDominantColor) }
            // Cancels any load still pending for this view, so an older image cannot arrive after
            // this newer one.
            Picasso.get().cancelRequest(view)

            // With no image path, only the background colour changes and no load starts.
            AssetImageLoader.imagePath(settings, view.context)?.let {
                val creator = AssetImageLoader.load(Picasso.get(), view.context, it)
                // Stops Picasso from setting a placeholder drawable on the view while the image
                // loads.
                creator.noPlaceholder()
                creator.into(view)
            }
        }
    }
}
