/*
 * Connects ChatsDataSource streams to a ChatsScreen and sends navigation requests to ChatsRouter.
 * attachView stores the screen and subscribes to the chat list and loading state. Both
 * subscriptions are kept in a CompositeDisposable, which detachView clears before dropping the
 * screen. Hide and leave requests subscribe outside that container, so they keep running after
 * detachView; leave's success callback then finds no screen and does nothing.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.attendees.AttendeeNames
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.logging.Log
import com.allenex.syrefen.ui.common.adapter.items.SpaceItem
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ChatsPresenterImpl(
        private val model: ChatsDataSource,
        private val router: ChatsRouter
): ChatsPresenter {

    companion object {
        private const val TAG = "ChatsPresenter"
    }

    private var view: ChatsScreen? = null
    private val disposables = CompositeDisposable()

    private class LoadingStateConsumer(
            private val view: ChatsScreen
    ) : io.reactivex.functions.Consumer<ChatSession.LoadingState> {

        // Any state other than IDLE, including null, shows the progress indicator.
        override fun accept(loadingState: ChatSession.LoadingState?) {
            when(loadingState) {
                ChatSession.LoadingState.IDLE -> {
                    view.hideProgress()
                }
                else -> {
                    view.showProgress()
                }
            }
        }

    }

    private object ChatActionErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Log.info(TAG, e)
        }
    }

    private object ChatLoadErrorLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Log.info(TAG, e)
        }
    }

    override fun openChat(chatItem: ChatItem) {
        router.openChat(chatItem.eventId, chatItem.user.id, AttendeeNames.fullName(chatItem.user.firstName, chatItem.user.lastName))
    }

    /**
     * The screen is told to show the left chat only on success; failures are only logged.
     */
    override fun leaveChat(chatItem: ChatItem) {
        model.leaveChat(chatItem.roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    view?.showHiddenChat(chatItem)
                }, ChatLoadErrorLogger)
    }

    override fun attachView(view: ChatsScreen) {
        this.view = view

        // Chats load on the io scheduler and arrive on the main thread; each emission replaces the
        // whole list and hides the initial content progress.
        val newChats = model.observeChats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<ChatItem>> {
                    showChats(it)
                    view.hideContentProgress()
                }, ChatLoadErrorLogger)

        disposables.add(newChats)

        // distinctUntilChanged stops repeated equal states from toggling the progress indicator
        // again; errors on this stream are dropped silently.
        val loadingStates = model.observeLoadingState()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingStateConsumer(view), Functions.emptyConsumer())

        disposables.add(loadingStates)
    }

    override fun onAddChat() =
            router.openNewChat()

    override fun detachView() {
        disposables.clear()
        view = null
    }

    /**
     * There is no observeOn and success does nothing, so the screen is not touched here; failures
     * are logged.
     */
    override fun hideChat(chatItem: ChatItem) {
        model.hideChat(chatItem.roomId)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, ChatActionErrorLogger)
    }

    /**
     * A non-empty list gets a spacer item sized by R.dimen.space_0 in front, so three chats become
     * four adapter items; an empty list is passed on as is, and the empty state is shown.
     */
    private fun showChats(chats: List<ModularItem>) {
        if (chats.isEmpty()) {
            view?.setChats(chats)
            view?.hideContent()
            view?.showEmptyState()
        } else {
            view?.setChats(listOf(SpaceItem(R.dimen.space_0)) + chats)
            view?.showContent()
            view?.hideEmptyState()
        }
    }
}
