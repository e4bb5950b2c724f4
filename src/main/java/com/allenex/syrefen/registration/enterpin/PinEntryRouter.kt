package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.registration.base.BaseRouter

/** Navigation from the PIN entry screen. */
interface PinEntryRouter : BaseRouter {

    fun onSelectMethod()
}
