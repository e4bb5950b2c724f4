package com.allenex.syrefen.ui.common.options

import android.content.Context

/** The options an item's menu offers, shown in [context]. */
class OptionsMenuModel(val context: Context, val options: List<MenuOption>)
