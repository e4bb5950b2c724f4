/*
 * Paints a coloured strip with a label behind a chat row while it is swiped, on top of the base
 * SwipeCallback drawing. The colour, text paint and label are resolved once from resources in
 * init. onChildDraw recomputes the strip bounds and the label position on every call from the
 * offset dX, so a row at rest gets an empty strip and no text.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.chats.R
import com.minyushov.adapter.swipe.SwipeCallback
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class SwipeHiddenCallback(context: Context,
                          adapter: ModularAdapter<RecyclerView.ViewHolder, ModularItem>
    ) : SwipeCallback(adapter) {

    private val background: ColorDrawable

    private val textPaint: TextPaint
    private val hiddenText: String

    companion object {
        /**
         * A 32dp gap between the row edge and the label, converted with the system display metrics
         * rather than the context's metrics; at density 2 it is 64 px.
         */
        private val iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                32F,
                Resources.getSystem().displayMetrics);
    }

    init {
        background = ColorDrawable(ContextCompat.getColor(context, R.color.lightish_blue))

        textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.white)
            typeface = Typeface.create(context.getString(R.string.font_medium), Typeface.NORMAL)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16F,
                    Resources.getSystem().displayMetrics);
        }
        hiddenText = context.getString(R.string.chat_hidden_swipe_text)
    }

    override fun onChildDraw(canvas: Canvas,
                   recyclerView: RecyclerView,
                   viewHolder: RecyclerView.ViewHolder,
                   dX: Float,
                   dY: Float,
                   actionState: Int,
                   isCurrentlyActive: Boolean) {
        super.onChildDraw(canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive)

        val itemView = viewHolder.itemView

        val measuredWidth = textPaint.measureText(hiddenText)
        val textStart: Float

        when {
            // For a right swipe, the strip grows from the left edge by dX and the label is
            // right-aligned, so it ends at paddingLeft + text width + gap; with padding 16, text
            // width 100 and gap 64, it spans 80 to 180.
            dX > 0 -> {
                background.setBounds(itemView.left,
                        itemView.top,
                        itemView.left + dX.toInt(),
                        itemView.bottom)
                textPaint.textAlign = Paint.Align.RIGHT
                textStart = itemView.paddingLeft + measuredWidth + iconWidth
            }

            // A left swipe mirrors this: the label starts at width − paddingRight − text width −
            // gap, so a 1080 px row gives 1080 − 16 − 100 − 64 = 900.
            dX < 0 -> {
                background.setBounds(itemView.right + dX.toInt(),
                        itemView.top,
                        itemView.right,
                        itemView.bottom)
                textPaint.textAlign = Paint.Align.LEFT
                textStart = itemView.width - itemView.paddingRight - measuredWidth - iconWidth
            }

            else -> {
                background.setBounds(0, 0, 0, 0)
                textStart = 0f
            }
        }

        // Baseline that centres the text in the padded area: half the inner height (integer
        // division) plus half the ascent–descent difference. At top 0, a 200 px row with no
        // padding, ascent −30 and descent 8 gives 100 + 11 = 111.
        val textTop = itemView.top + itemView.paddingTop + (itemView.bottom - itemView.top - itemView.paddingTop - itemView.paddingBottom) / 2 +
                (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())) / 2

        background.draw(canvas)
        if (dX != 0f) canvas.drawText(hiddenText, textStart, textTop, textPaint)
    }
}
