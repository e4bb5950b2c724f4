/*
 * Hosts the menu as a FrameLayout: a toolbar above a RecyclerView whose adapter is assembled from
 * item modules, with taps either forwarded to the presenter or opening web links. The presenter
 * pushes item lists through showItems. That method passes the event count to the layout manager,
 * sizes the list, and then hands the items to the adapter. Window attach and view-appeared both
 * attach the presenter, and window detach and view-disappeared both detach it.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.android.openWebApp
import com.allenex.syrefen.ui.common.adapter.decoration.SpacingDecoration
import com.allenex.syrefen.ui.common.utils.hideAnimated
import com.allenex.syrefen.ui.common.utils.scaleUpAppear
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuApplicationModule
import com.allenex.syrefen.ui.menu.items.MenuEventItem
import com.allenex.syrefen.ui.menu.items.MenuEventModule
import com.allenex.syrefen.ui.menu.items.MenuItem2
import com.allenex.syrefen.ui.menu.divider.DividerModule
import com.allenex.syrefen.ui.menu.logo.MenuLogoModule
import com.allenex.syrefen.ui.menu.logo.PartnerLogoModule
import com.allenex.syrefen.ui.menu.logo.ResourceLogoModule
import com.allenex.syrefen.ui.resources.ContactInputView
import com.allenex.syrefen.ui.resources.ViewLifecycle
import com.allenex.forumrg.mvproduction.R
import com.minyushov.adapter.ModularItem
import g.content.attr.ContextAttrs

/**
 * The superclass receives a ContextThemeWrapper for the menuTheme attribute. Inflation and the
 * layout manager use getContext(), the wrapper, while the click lambdas below capture the raw
 * constructor context.
 */
class MenuView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) :
    FrameLayout(ContextThemeWrapper(context, ContextAttrs.resolveAttrResourceId(context, R.attr.menuTheme)), attrs, defStyleAttr),
    MenuViewContract, ContactInputView, ViewLifecycle {

    override val screenName: String = "Menu"

    /**
     * Must be assigned before the view is attached to a window, since onAttachedToWindow and every
     * click listener read it.
     */
    lateinit var presenter: MenuPresenterContract

    private val toolbar: Toolbar
    private val recyclerView: RecyclerView
    private val layoutManager: MenuLayoutManager

    private val adapter: MenuAdapter

    init {
        FrameLayout.inflate(getContext(), R.layout.v_menu, this)

        toolbar = findViewById(R.id.menu_toolbar)
        toolbar.setNavigationOnClickListener { presenter.onSelectedItemActivated() }

        recyclerView = findViewById(R.id.menu_view)

        val spacing = resources.getDimensionPixelOffset(R.dimen.menu_component_item_margin)
        recyclerView.addItemDecoration(SpacingDecoration(spacing))

        // The span lookup and the adapter share this source, so span sizes are computed from the
        // same list the adapter displays.
        val dataSource = com.minyushov.adapter.DiffDataSource<ModularItem>()

        layoutManager = MenuLayoutManager(getContext())
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {

            // Event and application items take a single column, the rest fill the whole row
            override fun getSpanSize(position: Int): Int {
                val data = dataSource.getItem(position)
                // With a span count of 3, an event or application item takes 1 column and a
                // divider or logo takes all 3.
                return if (data is MenuApplicationItem || data is MenuEventItem) 1 else layoutManager.getSpanCount()
            }
        })

        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null
        adapter = MenuAdapterFactory.createAdapter(
            dataSource,
            arrayOf(
                DividerModule(),
                MenuLogoModule(
                    { item, _ ->
                        context.openWebApp(item.targetUrl)
                    },
                    { view ->
                        val popup = PopupMenu(context, view)
                        popup.inflate(R.menu.m_send_logs)
                        // Any entry of this popup triggers feedback sending, and returning true
                        // marks the click as handled.
                        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: android.view.MenuItem): Boolean {
                                presenter.onSendFeedbackClicked()
                                return true
                            }
                        })
                        popup.show()
                    }),
                PartnerLogoModule(
                    { item, _ ->
                        context.openWebApp(item.url)
                    }
                ),
                ResourceLogoModule({ _, _ ->
                    context.openWebApp(
                        context.getString(R.string.link_syrefen)
                    )
                }),
                MenuEventModule({ item, _ ->
                    presenter.selectItem(item)
                }),
                MenuApplicationModule({ item, _ ->
                    presenter.selectItem(item)
                })
            )
        )

        recyclerView.adapter = adapter
    }

    /**
     * Reads the adapter's selection. Setting a non-null item stores it in the adapter, while
     * setting null only calls notifySelectedChanged.
     */
    override var selectedItem: MenuItem2?
        get() {
            return adapter.selectedItem
        }
        set(item) {
            if (item != null) {
                adapter.setSelectedItem(item)
            } else {
                adapter.notifySelectedChanged()
            }
        }

    override fun hideToolbar() {
        toolbar.hideAnimated()
    }

    override fun showToolbar() {
        toolbar.scaleUpAppear()
    }

    override fun showItems(items: List<ModularItem>, columnCount: Int) {
        // columnCount is the number of event items counted by the presenter, so the grid's span
        // count follows how many events the menu holds.
        layoutManager.updateSpanCount(columnCount)

        val params = recyclerView.layoutParams
        val columnWidth = layoutManager.columnWidth
        // A positive column width from the layout manager fixes the list's width; zero or less
        // falls back to MATCH_PARENT.
        params.width = if (columnWidth > 0) columnWidth else ViewGroup.LayoutParams.MATCH_PARENT
        recyclerView.layoutParams = params

        // Toolbar visibility is refreshed in the adapter's callback, once the new items have been
        // handed over.
        adapter.setItems(items) {
            presenter.updateToolbarVisibility()
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onViewAppeared attaches as well; presenter.attach clears its old subscriptions first, so
        // a repeated attach keeps one stream.
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching drops the presenter's view reference, Rx subscriptions and coroutines;
        // onViewDisappeared does the same.
        presenter.detach()
    }

    override fun onViewAppeared() {
        presenter.attach(this)
        presenter.onViewAppeared()
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }
}
