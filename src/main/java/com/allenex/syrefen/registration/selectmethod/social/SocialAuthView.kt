/*
 * Shows the Facebook, VK and LinkedIn sign-in buttons and passes taps, window attach and detach,
 * and activity results to a SocialAuthPresenter. setPresenter must be called before the view is
 * attached, because presenter is lateinit and onAttachedToWindow binds it. The view starts hidden,
 * and it and each button are shown through the SocialAuthViewContract setters.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.registration.R

/**
 * Social networks buttons view.
 */
class SocialAuthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SocialAuthViewContract {

    init {
        // Hidden until the presenter calls setViewVisible(true).
        visibility = View.GONE
        inflate(context, R.layout.auth_social_view, this)

        // The listeners read presenter only when tapped, so it may be set after construction.
        findViewById<View>(R.id.authSocialFacebook)
            .setOnClickListener { presenter.onFacebookClick() }

        findViewById<View>(R.id.authSocialVk)
            .setOnClickListener { presenter.onVkClick() }

        findViewById<View>(R.id.authSocialLinkedIn)
            .setOnClickListener { presenter.onLinkedInClick() }

        // In the layout editor no presenter exists, so all buttons are shown for the preview and
        // bind and unbind are skipped.
        if (isInEditMode) {
            setFacebookButtonVisible(true)
            setVkontakteButtonVisible(true)
            setLinkedInButtonVisible(true)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Disabling the container does not disable its children, so each button is set as well.
        super.setEnabled(enabled)
        findViewById<View>(R.id.authSocialFacebook).isEnabled = enabled
        findViewById<View>(R.id.authSocialVk).isEnabled = enabled
        findViewById<View>(R.id.authSocialLinkedIn).isEnabled = enabled
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            presenter.bind(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            presenter.unbind()
        }
    }

    /**
     * The host must forward activity results here for sign-in flows to finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.handleActivityResult(requestCode, resultCode, data)
    }

    fun setPresenter(presenter: SocialAuthPresenter) {
        this.presenter = presenter
    }

    override fun setVkontakteButtonVisible(isVisible: Boolean) {
        findViewById<View>(R.id.authSocialVk).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setViewVisible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setLinkedInButtonVisible(isVisible: Boolean) {
        findViewById<View>(R.id.authSocialLinkedIn).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setFacebookButtonVisible(isVisible: Boolean) {
        findViewById<View>(R.id.authSocialFacebook).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private lateinit var presenter: SocialAuthPresenter
}
