/*
 * A ConstraintLayout that plays a short welcome animation and then shows onboarding text or leaves
 * through its presenter. On attach, the presenter calls showWelcome. When the animation chain
 * completes it asks the presenter to load onboarding info, and the presenter either skips or calls
 * showOnboardingInfo. The setPresenter call must come before attach or any button click.
 */
package com.allenex.syrefen.registration.welcome

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.ui.common.utils.hideAnimatedCompletable
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.common.utils.slideFromBottomCompletable
import com.allenex.syrefen.ui.resources.ContactInputView
import io.reactivex.disposables.CompositeDisposable
import android.widget.TextView

@SuppressLint("ViewConstructor")
internal class WelcomeScreenView(context: Context,
                                 attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0) :
  ConstraintLayout(context, attrs, defStyleAttr), WelcomeView, ContactInputView {

  /**
   * Holds the animation chain so that detaching can stop it before it reaches the presenter.
   */
  private val disposables = CompositeDisposable()

  /**
   * Each of these getters calls findViewById again on every access; nothing is cached.
   */
  private val welcomeView get() = findViewById<View>(R.id.welcomeView)
  private val welcomeViewIcon get() = findViewById<View>(R.id.welcomeViewIcon)
  private val welcomeViewTitle get() = findViewById<View>(R.id.welcomeViewTitle)
  private val welcomeOnboardingView get() = findViewById<View>(R.id.welcomeOnboardingView)
  private val welcomeOnboardingTitle get() = findViewById<TextView>(R.id.welcomeOnboardingTitle)
  private val welcomeOnboardingSubtitle get() = findViewById<TextView>(R.id.welcomeOnboardingSubtitle)
  private val welcomeOnboardingButtonContinue get() = findViewById<View>(R.id.welcomeOnboardingButtonContinue)
  private val welcomeOnboardingButtonSkip get() = findViewById<View>(R.id.welcomeOnboardingButtonSkip)
  override val screenName = "Onboard: One more thing"

  /**
   * Reading the presenter before setPresenter throws UninitializedPropertyAccessException; the
   * click lambdas only read it when tapped.
   */
  private lateinit var presenter: WelcomePresenter

  init {
    // Inflating into this view must come before the getters below are used, or findViewById
    // returns null.
    inflate(context, R.layout.auth_welcome_view, this)
    fitsSystemWindows = true

    welcomeOnboardingButtonContinue.setOnClickListener { presenter.onContinueClicked() }
    welcomeOnboardingButtonSkip.setOnClickListener { presenter.skip() }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    presenter.attachView(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Clearing both sets of subscriptions means a half-played animation can no longer call
    // loadOnboardingInfo after detach.
    presenter.detachView()
    disposables.clear()
  }

  fun setPresenter(presenter: WelcomePresenter) {
    this.presenter = presenter
  }

  override fun showWelcome() {
    // The onboarding block is INVISIBLE rather than GONE, so it keeps its place in the layout
    // while the welcome block plays.
    welcomeOnboardingView.visibility = View.INVISIBLE
    welcomeView.visibility = View.VISIBLE

    // Icon and title start fully transparent before the chain below runs.
    welcomeViewIcon.alpha = 0F
    welcomeViewTitle.alpha = 0F

    // The steps run strictly in order: the icon slides in, then the title, then the icon hides
    // with duration 1500, then the title hides. Only after the last step completes does loading
    // start.
    val d = welcomeViewIcon.slideFromBottomCompletable()
      .andThen(welcomeViewTitle.slideFromBottomCompletable())
      .andThen(welcomeViewIcon.hideAnimatedCompletable(duration = 1500))
      .andThen(welcomeViewTitle.hideAnimatedCompletable())
      .subscribe { presenter.loadOnboardingInfo() }

    disposables.add(d)
  }

  override fun showOnboardingInfo(onboardingInfo: EventStrings.OnboardingInfo) {
    val title = onboardingInfo.title
    val subTitle = onboardingInfo.text

    // String resources are used only when both texts are null or empty. If just one is missing,
    // the given values are used as they are; for example, the title "Hi" with a null text leaves
    // the subtitle blank.
    if (title.isNullOrEmpty() && subTitle.isNullOrEmpty()) {
      welcomeOnboardingTitle.setText(R.string.auth_welcome_title_2)
      welcomeOnboardingSubtitle.setText(R.string.auth_welcome_subtitle)
    } else {
      welcomeOnboardingTitle.text = title
      welcomeOnboardingSubtitle.text = subTitle
    }

    // The welcome block is hidden at the same moment the onboarding block appears.
    welcomeView.visibility = View.INVISIBLE
    welcomeOnboardingView.scaleUpAppear()
  }

}
