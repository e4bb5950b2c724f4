package com.allenex.syrefen.ui.splash

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.forumrg.mvproduction.R

/**
 * The splash screen: the app's logo while the presenter picks the first screen.
 */
class SplashScreenView(context: Context) : FrameLayout(context), SplashView {

    lateinit var presenter: SplashPresenterContract

    init {
        addView(ImageView(context).apply { setImageResource(R.drawable.menu_logo_light) },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Runs the action once the view has been laid out. */
    override fun runOnReady(action: () -> Unit) {
        post(action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter.detach()
        super.onDetachedFromWindow()
    }
}
