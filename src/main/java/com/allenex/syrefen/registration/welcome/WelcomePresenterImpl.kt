/*
 * Drives the welcome screen. Attaching a view starts the welcome animation, and the view calls
 * loadOnboardingInfo once that animation finishes. Each onboarding info emitted by the model is
 * paired with a fresh can-skip answer: when skipping is allowed the router closes, otherwise the
 * view shows the info. Subscriptions are held until detachView.
 */
package com.allenex.syrefen.registration.welcome

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class WelcomePresenterImpl(private val model: OnboardingModel, private val router: WelcomeRouter) :
  WelcomePresenter {

  private var view: WelcomeView? = null
  private val disposables = CompositeDisposable()

  override fun attachView(view: WelcomeView) {
    this.view = view
    view.showWelcome()
  }

  override fun detachView() {
    view = null
    // clear (rather than dispose) keeps the CompositeDisposable usable, so a later attach can add
    // new subscriptions.
    disposables.clear()
  }

  override fun onContinueClicked() {
    router.openNextScreen()
  }

  override fun skip() {
    router.close()
  }

  override fun loadOnboardingInfo() {
    // The model is called on the io scheduler and results arrive on the main thread. If the view
    // has been detached by then, the info is simply not shown.
    val disposable = model.observeOnboardingInfo()
      .flatMapSingle { onboardingInfo ->
        model.observeCanSkip().map { canSkip -> Pair(canSkip, onboardingInfo) }
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ (canSkip, onboardingInfo) ->
        if (canSkip) {
          skip()
        } else {
          view?.showOnboardingInfo(onboardingInfo)
        }
      }, {
        // On failure the screen stays as it is.
      })

    disposables.add(disposable)
  }

}
