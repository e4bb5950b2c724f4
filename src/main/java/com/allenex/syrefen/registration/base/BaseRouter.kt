package com.allenex.syrefen.registration.base

/** Navigation shared by the registration screens. */
interface BaseRouter {

    fun openEvents()

    fun backToAuthRoot()

    fun goBack()
}
