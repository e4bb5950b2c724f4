package com.syrefen.pager

/** The router of a pager screen. */
interface PagerRouter : Router
