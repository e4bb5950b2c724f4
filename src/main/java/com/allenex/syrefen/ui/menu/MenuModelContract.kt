package com.allenex.syrefen.ui.menu

/** The menu's model under the name [MenuModel] implements. */
typealias MenuModelContract = MenuModel2
