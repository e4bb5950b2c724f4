// Stand-in for the androidxx appcompat helpers (com.minyushov.androidx:appcompat, not served):
// progress bar tints and the progress bar the inflater creates.
package androidxx.appcompat.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

object ProgressBarCompat {
    @JvmStatic
    fun setIndeterminateTintList(progressBar: ProgressBar, tint: ColorStateList?) {
        progressBar.indeterminateTintList = tint
    }

    @JvmStatic
    fun setProgressTintList(progressBar: ProgressBar, tint: ColorStateList?) {
        progressBar.progressTintList = tint
    }
}

/** Tints the part of the bar that shows: the indeterminate drawable or the progress. */
fun ProgressBar.setTint(tint: ColorStateList?) =
    if (isIndeterminate) ProgressBarCompat.setIndeterminateTintList(this, tint) else ProgressBarCompat.setProgressTintList(this, tint)

/** The progress bar that the app's inflater creates for every plain ProgressBar tag. */
class AppCompatProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
