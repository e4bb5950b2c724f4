/*
 * Presenter contract: bind and unbind around use; setIcon receives drawables.
 */
package com.allenex.syrefen.ui.common.widget;

import android.graphics.drawable.Drawable;

public interface NavigationPresenter {
    void unbind();

    void setIcon(Drawable icon);

    void bind();
}
