package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.allenex.forumrg.mvproduction.R
import com.allenex.syrefen.ui.resources.LayoutRes

/**
 * The action view of a toolbar menu item that shows a progress wheel in place of its title while
 * the item's work runs. A tap performs the item it stands for.
 */
class ProgressMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val title: View
    private val progress: View

    init {
        inflate(context, LayoutRes.v_progress_menu, this)
        title = findViewById(R.id.progressMenuTitle)
        progress = findViewById(R.id.progressMenuProgress)
        setOnClickListener {
            var toolbar = parent
            while (toolbar != null && toolbar !is androidx.appcompat.widget.Toolbar) toolbar = toolbar.parent
            val menu = (toolbar as? androidx.appcompat.widget.Toolbar)?.menu ?: return@setOnClickListener
            (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.actionView === this }
                    ?.let { menu.performIdentifierAction(it.itemId, 0) }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach { it.isEnabled = enabled }
    }

    fun showProgress() {
        title.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress.visibility = View.GONE
        title.visibility = View.VISIBLE
    }
}
