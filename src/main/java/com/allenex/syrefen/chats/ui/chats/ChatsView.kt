/*
 * A swipe-refresh container for the chat list that implements the screen interface its presenter
 * drives. The presenter is attached and detached with the view's lifecycle, and it pushes back
 * list items, progress, and the empty and content states. Items go through a DiffDataSource into a
 * ModularAdapter with a spacing module and a chat-row module, whose open and leave callbacks go to
 * the presenter. Leaving a chat saves the list's layout state, and the snackbar's undo requests a
 * restore, which the next setChats applies.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.DiffDataSource
import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.adapter.items.SpaceModule
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle

class ChatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(ContextThemeWrapper(context, R.style.Syrefen_Theme_Content), attrs),
    ViewLifecycle, ChatsScreen, ContactInputView {

    /**
     * Must be assigned before the view appears or any row is clicked, because every callback and
     * lifecycle hook dereferences it.
     */
    lateinit var presenter: ChatsPresenter

    override val screenName: String = "Chat: Contact list"

    private val items = DiffDataSource<ModularItem>()

    private val layoutState = LayoutStateHolder()

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        fitsSystemWindows = true

        id = R.id.chatsView

        // With the layout disabled, the user cannot pull to refresh, so the spinner appears only
        // through showProgress and hideProgress.
        isEnabled = false
        setColorSchemeResources(R.color.lightish_blue)

        // Inflation uses this.context, the theme-wrapped context passed to the superclass, not the
        // raw constructor argument.
        inflate(this.context, R.layout.chats_view, this)

        findViewById<Button>(R.id.chatsEmptyAddButton)
            .setOnClickListener { presenter.onAddChat() }

        with(findViewById<RecyclerView>(R.id.chatsItemsView)) {
            layoutManager = linearLayoutManager(context)

            val adapterModules = arrayOf(
                SpaceModule(),
                ChatItemAdapterModule(context,
                    { item, _ -> presenter.openChat(item) },
                    {
                        // Saved before leaveChat, so the position from before the list changes is
                        // still available if the user undoes.
                        layoutState.saveState(layoutManager)
                        presenter.leaveChat(it) }
                )
            )

            val adapter = ModularAdapter.create(items, *adapterModules)
            setAdapter(adapter)

            ItemTouchHelper(SwipeHiddenCallback(this@ChatsView.context, adapter))
                .attachToRecyclerView(this)
        }
    }

    override fun hideEmptyState() {
        with(findViewById<RecyclerView>(R.id.chatsItemsView)) {
            // Cancelling first keeps a still-running fade from overriding this one. Visibility is
            // set when the animation starts, so alpha rises from wherever it was left, which is 0
            // after hideContent.
            animate().cancel()
            animate().withStartAction { visibility = View.VISIBLE }
                .alpha(1f)
        }
    }

    override fun hideProgress() {
        isRefreshing = false
    }

    override fun showProgress() {
        isRefreshing = false
        isRefreshing = true
    }

    override fun showEmptyState() {
        with(findViewById<ConstraintLayout>(R.id.chatsEmptyView)) {
            animate().cancel()
            animate().withStartAction { visibility = View.VISIBLE }
                .alpha(1f)
        }
    }

    override fun showContent() {
        // Hides the empty view at once, without animation, and resets alpha to 0 so a later
        // fade-in from showEmptyState starts from transparent.
        with(findViewById<ConstraintLayout>(R.id.chatsEmptyView)) {
            alpha = 0f
            visibility = View.INVISIBLE
        }
    }

    override fun hideContentProgress() {
        findViewById<ProgressBar>(R.id.chatsProgressView)
            .hideAnimated()
    }

    override fun hideContent() {
        with(findViewById<RecyclerView>(R.id.chatsItemsView)) {
            alpha = 0f
            visibility = View.INVISIBLE
        }
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    override fun setChats(chats: List<ModularItem>) {
        // The lambda passed to submitItems restores the saved layout state, but that takes effect
        // only when an undo has requested it.
        items.submitItems(chats) {
            layoutState.restoreState(findViewById<RecyclerView>(R.id.chatsItemsView).layoutManager)
        }
    }

    override fun showHiddenChat(item: ChatItem) {
        Snackbar.make(
            this,
            context.getString(
                R.string.chat_hidden_snackbar,
                AttendeeNames.fullName(item.user.firstName, item.user.lastName)
            ),
            Snackbar.LENGTH_LONG
        ).apply {
            setActionTextColor(
                ContextCompat.getColor(
                    this@ChatsView.context,
                    R.color.lightish_blue
                )
            )

            // Flags a restore before calling the presenter, so the next setChats call reapplies
            // the position saved when the chat was left.
            setAction(R.string.chat_hidden_undo) {
                layoutState.requestRestore()
                presenter.hideChat(item)
            }

            show()
        }
    }

    /**
     * Keeps the list's layout state saved before a chat is hidden, so it can be
     * restored once the hiding is undone and the items are set again.
     */
    private class LayoutStateHolder {
        private var savedState: Parcelable? = null
        private var restorePending = false

        fun requestRestore() {
            restorePending = true
        }

        /**
         * Applies the state only when one was saved and a restore was requested, then clears both,
         * so each saved state is restored at most once. If either is missing, nothing changes, and
         * a later saveState simply overwrites the old state.
         */
        fun restoreState(layoutManager: RecyclerView.LayoutManager?) {
            val state = savedState ?: return

            if (restorePending) {
                layoutManager?.onRestoreInstanceState(state)
                savedState = null
                restorePending = false
            }
        }

        fun saveState(layoutManager: RecyclerView.LayoutManager?) {
            savedState = layoutManager?.onSaveInstanceState()
        }
    }
}
