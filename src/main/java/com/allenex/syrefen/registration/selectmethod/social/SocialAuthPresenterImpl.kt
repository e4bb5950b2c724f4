/*
 * Connects the social buttons view to the model. While a view is attached it binds the three
 * services and subscribes to registration types. It starts sign-in on a tap and forwards activity
 * results to every service.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.app.Activity
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Social networks auth presenter.
 */
class SocialAuthPresenterImpl(private val model: SocialAuthModelContract) : SocialAuthPresenter {

    private var view: SocialAuthViewContract? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun bind(view: SocialAuthViewContract) {
        this.view = view

        model.getFacebookService().bind()
        model.getVkService().bind()
        model.getLinkedInService().bind()

        // Emissions are moved to the main thread before they reach the consumer built around the
        // view.
        disposables.add(
            model.getRegistrationTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RegistrationTypesConsumer(view))
        )
    }

    override fun onFacebookClick() {
        // The buttons are disabled before sign-in starts; in this class, only a cancelled activity
        // result enables them again.
        view?.setEnabled(false)
        model.trackFacebookLogin()
        model.getFacebookService().signIn()
    }

    override fun onLinkedInClick() {
        view?.setEnabled(false)
        model.trackLinkedInLogin()
        model.getLinkedInService().signIn()
    }

    override fun onVkClick() {
        view?.setEnabled(false)
        model.trackVkLogin()
        model.getVkService().signIn()
    }

    override fun unbind() {
        view = null
        // clear, unlike dispose, leaves the composite usable, so a later bind can add a new
        // subscription.
        disposables.clear()
        model.getFacebookService().unbind()
        model.getVkService().unbind()
        model.getLinkedInService().unbind()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to all three services, which are left to decide whether it belongs to
        // them.
        model.getFacebookService().handleActivityResult(requestCode, resultCode, data)
        model.getVkService().handleActivityResult(requestCode, resultCode, data)
        model.getLinkedInService().handleActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_CANCELED) {
            view?.setEnabled(true)
        }
    }
}
