/*
 * Keeps a list of tab items and builds one view per page only when it is first shown, caching it
 * by index and handing it to a ViewShifter that holds this adapter. setItems keeps the current
 * page's view if its item survives in the new list.
 */
package com.syrefen.pager

import android.util.SparseArray
import android.view.View
import com.allenex.syrefen.ui.resources.ViewLifecycle

class PageAdapter<T: TabItem>(private val viewShifter: ViewShifter) {

  private val views: SparseArray<View> = SparseArray()
  private val items: MutableList<T> = ArrayList()

  /**
   * Stays -1 until a page is shown, and currentItem throws while it is -1.
   */
  var currentPosition: Int = -1
    private set

  val currentItem: T get() = items[currentPosition]
  val currentView: View? get() = views[currentPosition]

  init {
    viewShifter.adapter = this
  }

  fun destroyViews() {
    for (index in 0 until views.size()) {
      (views.valueAt(index) as? ViewLifecycle)?.onViewDestroyed()
    }

    views.clear()
  }

  /**
   * Equal lists are ignored; otherwise cached views are dropped except the current one, which is
   * stored again under its item's new index.
   */
  fun setItems(newItems: List<T>) {
    if (items == newItems) return

    var oldItem: T? = null
    var oldView: View? = null

    if (currentPosition != -1) {
      oldItem = currentItem
      oldView = currentView
    }

    views.clear()
    items.clear()

    items += newItems

    if (oldItem != null) {
      val oldPosition = newItems.indexOf(oldItem)

      currentPosition = maxOf(oldPosition, 0)

      if (oldPosition >= 0 && oldView != null) {
        views.put(oldPosition, oldView)
      }
    }
  }

  fun showPage(pageIndex: Int) {
    if (items.size <= pageIndex) return

    var view = views[pageIndex]

    if (view == null) {
      val item = items[pageIndex]

      view = item.createView(viewShifter.context)

      views.append(pageIndex, view)
    }

    viewShifter.setView(view)

    currentPosition = pageIndex
  }
}
