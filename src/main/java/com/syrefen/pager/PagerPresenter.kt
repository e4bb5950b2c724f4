/*
 * Presenter contract: attach and detach a pager view, and navigate back.
 */
package com.syrefen.pager

interface PagerPresenter {
    fun attachView(view: PagerView2)

    fun detachView()

    fun goBack()
}
