package com.allenex.syrefen.ui.common.adapter.items

import android.view.ViewGroup

import com.minyushov.adapter.AdapterModule

import g.view.holder.d

class TextModule : AdapterModule<d<RichTextView>, TextItem>() {

    override fun a(parent: ViewGroup): d<RichTextView> {
        val textView = RichTextView(parent.context)
        // Full width so the text wraps at the list edge; height grows with the text.
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return d(textView)
    }

    override fun a(holder: d<RichTextView>, item: TextItem) {
        holder.B().setRichText(item.text)
    }

    /**
     * Compares text only, which gives the same result as TextItem equality.
     */
    override fun a(oldItem: TextItem, newItem: TextItem) = oldItem.text == newItem.text
    override fun b(oldItem: TextItem, newItem: TextItem) = true
}
