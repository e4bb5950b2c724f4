package com.syrefen.pager;

import androidx.viewpager.widget.ViewPager;

public abstract class SettledPageChangeListener implements ViewPager.OnPageChangeListener {

    private int selectedPage = -1;
    private int settledPage = -1;
    private boolean initialScroll = true;

    // The first scroll callback marks the starting page as settled.
    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                  final int positionOffsetPixels) {
        if (initialScroll) {
            settledPage = position;
            initialScroll = false;
        }
    }

    @Override
    public void onPageSelected(final int position) {
        selectedPage = position;
    }

    /**
     * A later first scroll callback still overwrites this value, because initialScroll stays true
     * here.
     */
    public void setSettledPage(final int position) {
        settledPage = position;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Until onPageSelected has reported a selected page, state changes are ignored, so no blur or focus
        // fires before the first selection.
        if (selectedPage == -1) {
            return;
        }

        // Page has been settled.
        if (state == ViewPager.SCROLL_STATE_IDLE
                && selectedPage != settledPage) {
            onPageBlurred(settledPage);
            onPageFocused(selectedPage);
            settledPage = selectedPage;
        }
    }

    protected abstract void onPageFocused(final int position);

    protected abstract void onPageBlurred(final int position);
}
