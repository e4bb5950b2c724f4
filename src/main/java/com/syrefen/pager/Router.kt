package com.syrefen.pager

/** Leaves a pager screen. */
interface Router {
    fun back()
}
