package com.allenex.syrefen.registration.quckstart

/** Where the quickstart screen of an event leads. */
interface QuickstartActions {
    /** Into the event without signing in. */
    fun openMenu()

    /** To the sign-in, back returning here. */
    fun openAuthRoot()

    /** To the sign-in in place of this screen. */
    fun replaceWithAuthRoot()
}
