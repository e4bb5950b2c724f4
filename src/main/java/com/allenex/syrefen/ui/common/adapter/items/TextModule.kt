/*
 * Adapter module that builds full-width RichTextView rows for TextItem entries and passes each
 * item's text to the view for background layout.
 */
package com.allenex.syrefen.ui.common.adapter.items

import android.view.ViewGroup

import com.minyushov.adapter.AdapterModule

import g.view.holder.ViewHolder

class TextModule : AdapterModule<ViewHolder<RichTextView>, TextItem>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<RichTextView> {
        val textView = RichTextView(parent.context)
        // Rows span the parent's width and grow in height with their text.
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder<RichTextView>, item: TextItem) {
        holder.view.setRichText(item.text)
    }

    /**
     * Items are matched by their text alone, and the text is their whole content, so matched items
     * need no further content check.
     */
    override fun areItemsTheSame(oldItem: TextItem, newItem: TextItem) = oldItem.text == newItem.text
    override fun areContentsTheSame(oldItem: TextItem, newItem: TextItem) = true
}
