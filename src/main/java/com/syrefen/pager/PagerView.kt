/*
 * Hosts a toolbar, a tab strip and a swipeable pager in one layout and wires them together. Host
 * lifecycle calls (appeared, will disappear, disappeared, destroyed) go to the injected view
 * listener for the pager's child views and to an optional tab listener for the selected tab. Page
 * swipes send the same show and hide calls, but only while the host is visible. The toolbar's
 * bottom edge is sent to pages as a top inset, and activity and permission results go to the page
 * under the selected tab.
 */
package com.syrefen.pager

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.view.get

import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.services.navigation.Transition
import com.allenex.syrefen.ui.common.widget.NavigationPresenter
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.common.widget.ViewPager
import com.allenex.syrefen.ui.common.widget.getTab
import com.allenex.syrefen.ui.resources.InsetsReceiver
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.allenex.syrefen.ui.resources.NavigationHelpers.ActivityLauncher

import org.koin.core.KoinComponent
import org.koin.core.inject

open class PagerView<T : PagerPresenter>(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.pagerViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr),
    PagerView2,
    KoinComponent, ViewLifecycle, ActivityLauncher.ActivityServiceView, ActivityLauncher.PermissionsResultView {

    private var tabListener: TabListener? = null

    /**
     * Set by onViewAppeared and onViewDisappeared; while it is false, page changes and setTabs
     * fire no show or hide calls, so pages of a hidden pager are never reported as shown.
     */
    private var visible: Boolean = false

    /**
     * Must be assigned before the view is attached; attaching and the toolbar back click both read
     * it and would throw otherwise.
     */
    lateinit var presenter: T

    private val toolbar: Toolbar
    private val tabLayout: TabLayout
    private val viewPager: ViewPager
    private val tabAdapter: TabPagerAdapter<TabItem>

    private val viewListener by inject<Transition.ViewListener>()

    /**
     * Maps a settled page gaining or losing focus onto showTabAt and hideTabAt; setTabs calls
     * setSettledPage so this listener knows the current page after the tabs change.
     */
    private val pageChangeListener = object : SettledPageChangeListener() {
        override fun onPageFocused(page: Int) {
            if (visible) {
                showTabAt(page)
            }
        }

        override fun onPageBlurred(page: Int) {
            if (visible) {
                hideTabAt(page)
            }
        }
    }

    init {
        // A style can swap the inflated layout through android:layout, with v_pager as the
        // default; any layout used must contain the three ids looked up below.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PagerView, defStyleAttr, 0)
        val resId = a.getResourceId(R.styleable.PagerView_android_layout, R.layout.v_pager)
        inflate(context, resId, this)
        a.recycle()

        toolbar = findViewById(R.id.pager_view_toolbar)
        toolbar.setNavigationOnClickListener { presenter.goBack() }

        tabLayout = findViewById(R.id.pager_view_tab_layout)

        viewPager = findViewById(R.id.pager_view_pager)
        viewPager.addOnPageChangeListener(pageChangeListener)

        viewPager.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) {}

            override fun onChildViewAdded(parent: View, child: View) {
                // Pages added after the toolbar was laid out still need its inset.
                if (toolbar.bottom > 0) {
                    dispatchInsets(0, toolbar.bottom, 0, 0)
                }
            }
        })

        tabAdapter = TabPagerAdapter(viewPager, viewListener)

        tabLayout.setupWithViewPager(viewPager)

        // Each toolbar relayout sends its new bottom to every page as a top inset; a toolbar whose
        // bottom is 56px gives applyInsets(0, 56, 0, 0).
        toolbar.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
            dispatchInsets(0, bottom, 0, 0)
        }
    }

    /**
     * Uses the pager child at the same index as the page, then tells the tab listener only if the
     * adapter still has a tab at that index.
     */
    private fun showTabAt(page: Int) {
        (viewPager.getChildAt(page))?.let {
            viewListener.onViewAppeared(it)
        }

        tabListener?.let { listener ->
            if (tabAdapter.getTabOrNull(page) != null) {
                listener.onTabAppeared(tabAdapter.getTab(page))
            }
        }
    }

    private fun hideTabAt(page: Int) {
        (viewPager.getChildAt(page))?.let {
            viewListener.onViewDisappeared(it)
        }

        tabListener?.let { listener ->
            tabAdapter.getTabOrNull(page)?.let {
                listener.onTabDisappeared(it)
            }
        }
    }

    /**
     * The will-disappear counterpart of hideTabAt; it leaves visible untouched, so a later
     * onViewDisappeared still hides the tab.
     */
    private fun pauseTabAt(page: Int) {
        (viewPager.getChildAt(page))?.let {
            viewListener.onViewWillDisappear(it)
        }

        tabListener?.let { listener ->
            tabAdapter.getTabOrNull(page)?.let {
                listener.onTabWillDisappear(it)
            }
        }
    }

    override fun showTabLayout() {
        tabLayout.visibility = View.VISIBLE
    }

    override fun hideTabLayout() {
        tabLayout.visibility = View.GONE
    }

    /**
     * Every current page is registered with the view listener before the presenter attaches;
     * detaching keeps the same order, removing the pages before the presenter detaches.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewPager.forEach {
            viewListener.onViewAdded(it)
        }

        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewPager.forEach {
            viewListener.onViewRemoved(it)
        }

        presenter.detachView()
    }

    /**
     * Only the page at the selected tab position gets the result, and only if it implements the
     * permissions receiver.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val position = tabLayout.selectedTabPosition
        val view = viewPager[position]
        if (view is ActivityLauncher.PermissionsResultView) {
            view.onRequestPermissionsResult(
                requestCode, permissions, grantResults
            )
        }
    }

    /**
     * Shows the selected tab before setting visible, so the first appear call for it comes from
     * here and not from the page listener.
     */
    override fun onViewAppeared() {
        showTabAt(tabLayout.selectedTabPosition)
        visible = true
    }

    /**
     * Unlike the appear and disappear calls, destruction is sent to every page, not just the
     * selected one.
     */
    override fun onViewDestroyed() {
        viewPager.forEach {
            viewListener.onViewDestroyed(it)
        }
    }

    override fun onViewDisappeared() {
        hideTabAt(tabLayout.selectedTabPosition)
        visible = false
    }

    override fun onViewWillDisappear() {
        pauseTabAt(tabLayout.selectedTabPosition)
    }

    fun setNavigationPresenter(presenter: NavigationPresenter) {
        toolbar.setNavigationPresenter(presenter)
    }

    fun setSwipeEnabled(enabled: Boolean) {
        viewPager.setSwipeEnabled(enabled)
    }

    fun setTabListener(tabListener: TabListener) {
        this.tabListener = tabListener
    }

    /**
     * The selection is read before and after the adapter swap; if it moves from 2 to 0 while
     * visible, page 2 is hidden and page 0 shown.
     */
    override fun setTabs(tabs: List<TabItem>) {
        val prevSelected = tabLayout.selectedTabPosition

        tabAdapter.setTabs(tabs)

        val newSelected = tabLayout.selectedTabPosition
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTab(i)
            // Only tabs without a custom view get one, so tabs that keep theirs are left alone;
            // tabs must hold at least tabCount entries or the lookup by i fails.
            if (tab.customView == null) {
                val spec = tabs[i]
                val view = spec.createTabView(context, tab)
                // A space view inside the tab view, if present, gets its height set to space_6.
                view.findViewById<View>(R.id.space)?.let {
                    val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                    val size = context.resources.getDimensionPixelSize(R.dimen.space_6)
                    layoutParams.height = size
                    it.layoutParams = layoutParams
                }
            }

            if (i == newSelected) {
                tab.select()
            }
        }

        if (visible) {
            // The position is -1 when nothing was selected before, and then there is no page to
            // hide.
            if (prevSelected >= 0) {
                hideTabAt(prevSelected)
            }
            showTabAt(newSelected)
            pageChangeListener.setSettledPage(newSelected)
        }

        // Transparent dividers keep a fixed gap between the tabs.
        val tabStrip = tabLayout[0]
        // Only applied when the first child is a LinearLayout; each call builds a new divider that
        // is space_18 wide and 1px high.
        if (tabStrip is LinearLayout) {
            tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val divider = GradientDrawable()
            divider.setColor(ContextCompat.getColor(context, R.color.transparent))
            divider.setSize(resources.getDimensionPixelSize(R.dimen.space_18), 1)
            tabStrip.dividerDrawable = divider
        }
    }

    override fun hideTitle() {
        toolbar.title = null
    }

    override fun setTitle(title: CharSequence?) {
        toolbar.title = title
    }

    /**
     * Only direct pager children that implement InsetsReceiver get the values; the callers in this
     * class pass 0 for left, right and bottom.
     */
    private fun dispatchInsets(left: Int, top: Int, right: Int, bottom: Int) {
        viewPager.forEach {
            if (it is InsetsReceiver) {
                it.applyInsets(left, top, right, bottom)
            }
        }
    }

    /**
     * Routed like permission results: only the page under the selected tab gets it, and only if it
     * implements the activity receiver.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val position = tabLayout.selectedTabPosition
        val view = viewPager[position]
        if (view is ActivityLauncher.ActivityServiceView) {
            view.onActivityResult(requestCode, resultCode, data)
        }
    }
}
