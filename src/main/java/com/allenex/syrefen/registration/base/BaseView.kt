package com.allenex.syrefen.registration.base

/** A view or navigator that a registration presenter drives. */
interface BaseView
