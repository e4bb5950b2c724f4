package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.syrefen.ui.dynamic.tint.Tintable
import com.allenex.syrefen.ui.common.menu.PresenterMenuInflater
import com.allenex.syrefen.ui.common.widget.compat.setTintCompat
import com.allenex.syrefen.ui.resources.Attr
import com.allenex.syrefen.ui.resources.Styleable
import com.allenex.syrefen.ui.resources.NavigationHelpers

/**
 * An extended [Toolbar]
 *
 * This allows additional attributes to be applied.
 */
open class Toolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = Attr.toolbarStyle
) : androidx.appcompat.widget.Toolbar(context, attrs, defStyleAttr), Tintable {

    /**
     * Compared by reference, so passing the same instance again is a no-op.
     */
    private var navigationIconPresenter: NavigationPresenter? = null

    /**
     * The menu inflater that is used as the initializer for the menu of current screen. Made on
     * first use, as the superclass constructor inflates a layout's menu before this class initialises.
     */
    private lateinit var menuInflater: PresenterMenuInflater

    private var savedNavigationIcon: Drawable?

    private fun setNavigationIconPresenter(presenter: NavigationPresenter?) {
        // if the presenter isn't equal to the current presenter
        if (navigationIconPresenter !== presenter) {
            // it is a good case to detach the presenter which exists
            navigationIconPresenter?.unbind()

            // updating the current presenter
            navigationIconPresenter = presenter

            // that is a good case to bind and initialize the new presenter
            presenter?.setIcon(navigationIcon)
        }
    }

    /**
     * The menu is cleared first so that inflating again does not duplicate items. Items come from
     * PresenterMenuInflater, not the default inflater.
     */
    override fun inflateMenu(resId: Int) {
        // The old menu items are cleared first
        menu.clear()

        // Items will be recreated with the new inflater instead
        if (!::menuInflater.isInitialized) menuInflater = PresenterMenuInflater(context)
        menuInflater.inflate(resId, menu)
    }

    /**
     * Indicates the navigation icon has been set.
     */
    fun hasNavigationIcon() = navigationIcon != null

    /**
     * A presenter set while the toolbar is already attached is attached here, on the next attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        navigationIconPresenter?.bind()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        navigationIconPresenter?.unbind()
    }

    /**
     * The presenter gets the icon read back from the toolbar, not the passed value.
     */
    override fun setNavigationIcon(icon: Drawable?) {
        super.setNavigationIcon(icon)

        savedNavigationIcon = icon
        navigationIconPresenter?.setIcon(navigationIcon)
    }

    /**
     * Sets the navigation icon presenter.
     * The previous one is detached automatically if set.
     * The passed one will be available after the current view will be attached to the current window
     *
     * @param presenter the presenter which is assigned to this view
     */
    open fun setNavigationPresenter(presenter: NavigationPresenter?) {
        // The old presenter is detached and the new one gets the current icon right away. attach()
        // is called only from onAttachedToWindow.
        setNavigationIconPresenter(presenter)
    }

    /**
     * Sets a navigation icon visibility
     *
     * @param visible the visibility state of the navigation icon
     */
    fun setNavigationVisible(visible: Boolean) {
        if (visible) {
            setNavigationIcon(savedNavigationIcon)
        } else {
            val icon = navigationIcon
            setNavigationIcon(null)
            savedNavigationIcon = icon
        }
    }

    override fun setTint(tint: ColorStateList) {
        setTintCompat(tint)
    }

    init {
        // In edit mode the attributes are not read and NavigationHelpers is never queried.
        // defaultNavigationEnabled defaults to false.
        if (!isInEditMode) {
            context.obtainStyledAttributes(attrs, Styleable.Toolbar, defStyleAttr, 0).run {
                if (getBoolean(Styleable.Toolbar_defaultNavigationEnabled, false)) {
                    val listener = NavigationHelpers.from(context)

                    setNavigationOnClickListener(
                            NavigationClickListener(listener)
                    )
                }

                recycle()
            }
        }

        // Assigned here because setNavigationIcon can run from the superclass constructor before
        // this class has initialised. This captures the icon that the style set.
        savedNavigationIcon = navigationIcon
    }
}
