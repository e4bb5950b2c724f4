package com.syrefen.pager

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable

/**
 * A pager page: creates its page view and tab header view, with optional title and badge streams.
 */
interface TabItem {
    interface TabView {
        /**
         * Set tab title
         * @param title title to be displayed by tab view
         */
        fun setTitle(title: CharSequence)

        /**
         * Null or empty means no badge is shown.
         */
        var badgeValue: CharSequence?

        fun showBadge()

        fun hideBadge()

        fun isSelected(): Boolean
    }

    /**
     * Presenter of a tab view
     */
    interface TabViewPresenter {

        /**
         * Set viewHolder to be controlled by this presenter. Presenter can set tab items data and listen to viewHolder event
         * @param viewHolder instance to be controlled by presenter
         */
        fun attach(viewHolder: TabView)

        /**
         * Loose binding between viewHolder and presenter
         */
        fun detach()

        /**
         * Called when the tab view's selection state changes.
         */
        fun onSelected(isSelected: Boolean)
    }

    /**
     * Stream of badge texts; an empty text hides the badge.
     */
    interface BadgeSource {
        fun value(): Observable<CharSequence>

        /**
         * Completes without emitting, so no badge is ever shown.
         */
        object EmptyBadgeSource : BadgeSource {
            override fun value(): Observable<CharSequence> = Observable.empty()
        }
    }

    interface TitleSource {
        fun value(): Observable<CharSequence>

        /**
         * Emits nothing, so no pager title is set, and a tab keeps a single space as its text.
         */
        object EmptyTitleSource : TitleSource {
            override fun value(): Observable<CharSequence> = Observable.empty()
        }
    }

    /**
     * Create pager view. Pager view is shown as the page of this tab
     * @param context context to use while creating view
     * @return new view instance
     */
    fun createView(context: Context): View


    /**
     * Create tab view
     * @param context context to use while creating view
     * @param tab given configured tab
     */
    fun createTabView(context: Context, tab: TabLayout.Tab): View

    /**
     * By default a tab has no title.
     */
    fun getTitle(context: Context): TitleSource = TitleSource.EmptyTitleSource

    fun getBadge(context: Context): BadgeSource = BadgeSource.EmptyBadgeSource
}
