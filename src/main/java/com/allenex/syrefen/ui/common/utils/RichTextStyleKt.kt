/*
 * Derives a RichTextStyle from one text size, turning 2 dp and 20 dp into pixels; at density 2 and
 * size 30 this gives 26, 30, 34 and block spacing 40.
 */
package com.allenex.syrefen.ui.common.utils

import android.util.DisplayMetrics
import android.util.TypedValue
import com.allenex.syrefen.services.formatting.richtext.RichTextStyle

fun DisplayMetrics.createRichTextStyle(textSize: Int): RichTextStyle {

	val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this).toInt()
	val blockSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this).toInt()

	return RichTextStyle(textSize - spacing, textSize, textSize + spacing, blockSpacing)
}
