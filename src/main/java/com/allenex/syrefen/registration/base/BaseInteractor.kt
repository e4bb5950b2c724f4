package com.allenex.syrefen.registration.base

/** A model behind one registration screen. */
interface BaseInteractor
