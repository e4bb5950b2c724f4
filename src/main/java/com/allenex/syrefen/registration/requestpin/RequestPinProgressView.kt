/*
 * Declares a view contract that can show and hide a loading state.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.registration.base.BaseView

interface RequestPinProgressView : BaseView {

    fun showLoading()

    fun hideLoading()
}
