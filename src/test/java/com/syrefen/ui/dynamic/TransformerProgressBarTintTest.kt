/*
 * Checks that the function from transformerProgressBarTintTheme() tints by theme and bar kind:
 * R.color.dark goes on the indeterminate tint of a dark-themed spinner, and R.color.white on the
 * progress tint of a light-themed determinate bar, each leaving the other tint list null.
 */
package com.syrefen.ui.dynamic

import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import com.allenex.syrefen.api.common.entities.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransformerProgressBarTintTest {

    @Test
    fun theThemeColourTintsTheIndeterminateOrTheProgressPart() {
        val context = RuntimeEnvironment.getApplication()
        val spinner = ProgressBar(context).apply { isIndeterminate = true }
        val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { isIndeterminate = false }

        // Each call builds a fresh transformer, which is applied at once as a function.
        transformerProgressBarTintTheme()(spinner, Theme.DARK)
        transformerProgressBarTintTheme()(bar, Theme.LIGHT)

        assertEquals(ContextCompat.getColor(context, R.color.dark), spinner.indeterminateTintList!!.defaultColor)
        assertNull(spinner.progressTintList)
        assertEquals(ContextCompat.getColor(context, R.color.white), bar.progressTintList!!.defaultColor)
        assertNull(bar.indeterminateTintList)
    }
}
