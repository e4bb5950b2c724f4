/*
 * Supplies a ListView with Language entries and renders each one as a row showing the flag image
 * and the language's own name.
 */
package com.allenex.syrefen.lang.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.allenex.syrefen.lang.LanguageIds
import com.allenex.syrefen.lang.LanguageLayoutIds

class LanguageAdapter(
    private val items: List<Language>,
    private val inflater: LayoutInflater
) : BaseAdapter() {
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Language = items[position]

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0L

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint check is suppressed here.
        val view = inflater.inflate(LanguageLayoutIds.language_selector_item_view, parent, false)
        val language = getItem(position)

        val imageView: ImageView = view.findViewById(LanguageIds.languageSelectorItemImage)
        imageView.setImageResource(language.image)

        val nameView: TextView = view.findViewById(LanguageIds.languageSelectorItemName)
        nameView.text = language.name

        return view
    }
}
