package com.allenex.syrefen.ui.common.options

import androidx.appcompat.app.AlertDialog

/** Shows the model's options as a list; the one picked goes to [onOptionSelected]. */
open class DefaultOptionsMenuPresenter(private val model: OptionsMenuModel) {

    open fun onOptionSelected(option: MenuOption) {}

    fun showMenu() {
        AlertDialog.Builder(model.context)
            .setItems(model.options.map { model.context.getString(it.getTitle()) }.toTypedArray()) { _, which ->
                onOptionSelected(model.options[which])
            }
            .show()
    }
}
