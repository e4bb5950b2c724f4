/*
 * PagerAdapter whose pages are views built by each TabItem's createView. Each page view is its own
 * key object, tagged with its position, and the view listener is called around every add and
 * remove. setTabs replaces the list and rebinds the adapter.
 */
package com.syrefen.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.resources.Id

class TabPagerAdapter<T : TabItem>(
    private val viewPager: ViewPager,
    private var viewListener: Transition.ViewListener
) : PagerAdapter() {

    private val tabs = mutableListOf<T>()

    init {
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
    }

    override fun isViewFromObject(view: View, that: Any): Boolean = view == that

    fun getTab(position: Int) = tabs[position]

    fun getTabOrNull(position: Int) = tabs.getOrNull(position)

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val pager = parent as ViewPager
        val view = createTabView(position, parent)
        view.setTag(Id.viewpager_position_tag, position)

        viewListener.onViewCreated(view)
        // Pages at or before the current item go first in child order, later ones go last.
        pager.addView(view, if (position <= pager.currentItem) 0 else pager.childCount)
        viewListener.onViewAdded(view)
        return view
    }

    override fun destroyItem(parent: ViewGroup, position: Int, any: Any) {
        if (any is View) {
            parent.removeView(any)
            viewListener.onViewRemoved(any)
        }
    }

    override fun getItemPosition(any: Any): Int = (any as View).getTag(Id.viewpager_position_tag) as Int

    override fun getCount(): Int = tabs.size

    fun createTabView(position: Int, parent: ViewGroup): View {
        val tab = tabs[position]
        val context = parent.context
        return tab.createView(context)
    }

    fun setTabs(tabs: List<T>) {
        // An equal list leaves the pages alone; otherwise detaching and reattaching the adapter
        // makes the ViewPager rebuild every page.
        if (tabs != this.tabs) {
            this.tabs.clear()
            this.tabs.addAll(tabs)
            viewPager.adapter = null
            viewPager.adapter = this@TabPagerAdapter
        }
    }
}
