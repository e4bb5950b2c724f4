/*
 * setAdapter supplies the rows and the initial highlight. A row click or that initial highlight
 * goes through select, which checks the row and retitles the button. A button click then reports
 * the checked row's locale to the listener. Until setAdapter runs, button clicks do nothing.
 */
package com.allenex.syrefen.lang.ui

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.ListView
import com.allenex.syrefen.lang.LanguageIds
import com.allenex.syrefen.lang.LanguageLayoutIds

/**
 * A list of languages and a select button titled in the highlighted language. Back is passed to the
 * selection listener instead of closing the dialog.
 */
class LanguageListDialog(context: Context) : Dialog(context) {

    private var listener: LanguageSelectionListener? = null
    private var adapter: LanguageAdapter? = null
    private val list: ListView
    private val button: Button

    init {
        // Because the dialog is not cancelable, outside touches do not close it either.
        setCancelable(false)
        setContentView(LanguageLayoutIds.language_selector_view)
        list = findViewById(LanguageIds.languageSelectorList)
        button = findViewById(LanguageIds.languageSelectorButton)
        // Single choice mode makes checkedItemPosition hold the one highlighted row that the
        // button reads.
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.setOnItemClickListener { _, _, position, _ -> select(position) }
        button.setOnClickListener {
            val position = list.checkedItemPosition
            // Before setAdapter, or with no checked row (position -1), the click reports nothing.
            val adapter = adapter ?: return@setOnClickListener
            if (position in 0 until adapter.count) {
                listener?.onLocaleSelected(this, adapter.getItem(position).locale)
            }
        }
    }

    fun setAdapter(adapter: LanguageAdapter, selected: Int) {
        this.adapter = adapter
        list.adapter = adapter
        // A position at or past the item count leaves no row checked and keeps the layout's button
        // title.
        if (selected < adapter.count) select(selected)
    }

    fun setSelectionListener(listener: LanguageSelectionListener?) {
        this.listener = listener
    }

    @Deprecated("Dialog.onBackPressed")
    override fun onBackPressed() {
        listener?.onDialogCancelled(this)
    }

    private fun select(position: Int) {
        list.setItemChecked(position, true)
        // Row clicks and setAdapter both come through here, which keeps the checked row and the
        // button title in step.
        button.text = adapter?.getItem(position)?.buttonTitle
    }
}
