// Stand-in for the androidxx appcompat helpers (com.minyushov.androidx:appcompat, not served):
// progress bar tints.
package androidxx.appcompat.widget

import android.content.res.ColorStateList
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
