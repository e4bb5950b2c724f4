/*
 * Drives a pager screen's header from its tab list while a view is attached; goBack is handed to
 * the router. Title subscriptions share one composite that detachView and each updateTabs call
 * clear, so only the latest title stream reaches the view.
 */
package com.syrefen.pager

import android.content.Context
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class BasePagerPresenter<out T : PagerDependencies, out R : PagerRouter>(
    protected val context: Context,
    protected val model: T,
    protected val router: R
) : PagerPresenter {

    private var view2: PagerView2? = null

    private val disposables = CompositeDisposable()

    override fun attachView(view: PagerView2) {
        this.view2 = view
    }

    override fun detachView() {
        disposables.clear()

        view2 = null
    }

    override fun goBack() = router.back()

    /**
     * Does nothing while no view is attached, and the tabs are not kept for a later attach.
     */
    protected fun updateTabs(tabs: List<TabItem>) {
        view2?.let { view ->
            view.setTabs(tabs)

            disposables.clear()

            // Two or more tabs show the tab strip, exactly one shows that tab's title instead, and
            // none hides both.
            if (tabs.size > 1) {
                view.showTabLayout()
                view.hideTitle()
            } else {
                view.hideTabLayout()

                if (tabs.isEmpty()) {
                    view.hideTitle()
                } else {
                    val tab = tabs.first()
                    val disposable =
                        Single.just(tab)
                            .flatMapObservable { it.getTitle(context).value() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { view.setTitle(it) }

                    disposables.add(disposable)
                }
            }
        }
    }
}
