package com.allenex.syrefen.ui.common.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allenex.syrefen.ui.resources.Color
import com.allenex.syrefen.ui.resources.Id
import com.allenex.syrefen.ui.resources.LayoutRes

/**
 * Built only through Builder. Rows are laid out in onCreate in the order the items were added.
 */
class BottomSheetMenu private constructor(context: Context, private val items: List<Entry>) : BottomSheetDialog(context) {
    /**
     * a holder of a simple menu item's data
     *
     * @property title a resource id of a title
     * @property icon a resource id of an icon
     * @property color a resource id of a color which will be applied to both icon and text
     * @property action an action that handles the item click
     */
    private data class Entry(val title: Int, val icon: Int, val color: Int, val action: () -> Unit)

    /**
     * A builder for [BottomSheetMenu]
     */
    class Builder {
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private val items = arrayListOf<Entry>()

        /**
         * Adds a new item
         *
         * @param title a resource id of a title
         * @param icon a resource id of an icon
         * @param color a resource id of a color which will be applied to both icon and text
         * @param action an action that handles the item click
         *
         * @return this
         */
        fun addItem(title: Int = 0,
                    icon: Int = 0,
                    color: Int = Color.black_87,
                    action: () -> Unit): Builder {
            // The color resource tints both the text and the icon of the row.
            items.add(Entry(title, icon, color, action))

            return this
        }

        /**
         * Sets a dismiss listener
         */
        fun setDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            dismissListener = listener

            return this
        }

        /**
         * Shows a bottom sheet menu with all appended items and attaches the dismiss listener
         */
        fun show(context: Context): Dialog =
                BottomSheetMenu(context, items).apply {
                    // The listener is set before show so that it covers this display. A null
                    // listener is passed through unchanged.
                    setOnDismissListener(dismissListener)
                    show()
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set before the loop because every row looks up bottomSheetContent.
        setContentView(LayoutRes.v_bottom_sheet)

        // Each row is inflated with the container for layout params, then added by hand, so one
        // row per entry.
        items.forEach { item ->
            val textView = layoutInflater.inflate(
                    LayoutRes.i_bottom_sheet,
                    findViewById<LinearLayout>(Id.bottomSheetContent),
                    false
            ) as android.widget.TextView
            // Resolved once per row and reused for the text color and the icon tint.
            val textColor = androidx.core.content.ContextCompat.getColor(context, item.color)

            textView.apply {
                setText(item.title)
                setTextColor(textColor)
                // The item's action runs first, then the sheet is dismissed.
                setOnClickListener {
                    item.action()
                    dismiss()
                }

                androidx.core.widget.TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        this,
                        item.icon,
                        0,
                        0,
                        0
                )
                androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(
                        this,
                        ColorStateList.valueOf(textColor)
                )
            }

            findViewById<LinearLayout>(Id.bottomSheetContent)!!.addView(textView)
        }
    }
}
