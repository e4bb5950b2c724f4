/*
 * Adapter modules for the info tab's group headers and contact field rows. Both build their views
 * in code and size them in dp through a shared helper. The field module hands each pressed item to
 * the callbacks the details view gives it: `open` for a tap and `sendSms` for a long press.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.attendees.R
import com.minyushov.adapter.AdapterModule
import g.view.holder.ViewHolder

/**
 * Converts dp to pixels, truncating: 8 at density 1.33 gives 10.64, so 10 px.
 */
private fun ViewGroup.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

/** The header row of a profile group. */
class GroupHeaderModule : AdapterModule<ViewHolder<TextView>, GroupHeaderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TextView(parent.context).apply {
        TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Subhead)
        compoundDrawablePadding = parent.dp(8)
        setPadding(parent.dp(16), parent.dp(8), parent.dp(16), parent.dp(4))
    })

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: GroupHeaderItem) {
        holder.view.text = item.title
        // The icon goes at the start side, which is the right in right-to-left layouts; a resource
        // id of 0 shows no icon.
        holder.view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
    }
}

/** The rows of the person's contact fields: title above value; [onClick] and [onLongClick] get the pressed field. */
class FieldInfoModule(
    private val onClick: (FieldInfoItem) -> Unit,
    private val onLongClick: (FieldInfoItem) -> Boolean
) : AdapterModule<ViewHolder<LinearLayout>, FieldInfoItem>() {

    /**
     * The two children are the title caption (index 0) and the value (index 1). `onBindViewHolder`
     * reads them by these indexes, so reordering them breaks its casts.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(parent.dp(16), parent.dp(4), parent.dp(16), parent.dp(4))
        addView(TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Caption)
            setTextColor(ContextCompat.getColor(context, R.color.blue_grey))
        })
        addView(TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Body1)
            compoundDrawablePadding = parent.dp(8)
        })
    })

    override fun onBindViewHolder(holder: ViewHolder<LinearLayout>, item: FieldInfoItem) {
        (holder.view.getChildAt(0) as TextView).text = item.title
        (holder.view.getChildAt(1) as TextView).apply {
            text = item.text
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        }
        // Listeners are set on every bind, so a recycled row reports the item it now shows.
        holder.view.setOnClickListener { onClick(item) }
        // The callback's Boolean becomes the long-press result; false leaves the press unconsumed.
        holder.view.setOnLongClickListener { onLongClick(item) }
    }
}
