package com.allenex.syrefen.ui.common.options

import androidx.annotation.StringRes

/** An option of an item's options menu. */
interface MenuOption {
    fun getId(): Int

    @StringRes
    fun getTitle(): Int
}
