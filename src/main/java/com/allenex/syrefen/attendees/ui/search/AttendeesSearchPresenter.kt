/*
 * Turns the view's text stream into result lists. Each distinct text starts a search, and a newer
 * text drops the search before it. Results reach the view on the main thread until detachView
 * disposes the subscription.
 */
package com.allenex.syrefen.attendees.ui.search

import androidx.paging.PagedList
import com.allenex.syrefen.attendees.data.AttendeeItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Searches again on each change of the text; nothing is listed until some text is typed. */
class AttendeesSearchPresenter(private val model: AttendeesSearchModel, private val actions: SearchActions) {
    private var results: Disposable? = null

    fun attachView(view: AttendeesSearchView, texts: Observable<CharSequence>) {
        // Blank text emits a plain empty list, which the cast in subscribe turns into null, and
        // that clears the list.
        results = texts
            .map { it.toString() }
            .distinctUntilChanged()
            .switchMap { text ->
                if (text.isBlank()) Observable.just(emptyList<AttendeeItem>())
                else model.search(text).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list -> view.showResults(list as? PagedList<AttendeeItem>) }
    }

    fun detachView() {
        results?.dispose()
    }

    fun onAttendeeClicked(item: AttendeeItem) = actions.openAttendee(item)

    fun onClose() = actions.close()
}
