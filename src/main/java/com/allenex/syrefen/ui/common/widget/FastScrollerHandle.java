/*
 * A FrameLayout whose only visible part is an inner child view used as the scroller handle. The
 * child's size, margin and horizontal gravity come from styled attributes. Backgrounds set on the
 * layout are forwarded to that child, so the layout itself paints nothing.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allenex.syrefen.ui.resources.Style;
import com.allenex.syrefen.ui.resources.Styleable;

public final class FastScrollerHandle extends FrameLayout {
    private final View handleView;

    public FastScrollerHandle(Context context) {
        this(context, null);
    }

    public FastScrollerHandle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollerHandle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FastScrollerHandle, defStyleAttr, Style.Syrefen_FastScrollerHandle);
        int drawableWidth = a.getDimensionPixelSize(Styleable.FastScrollerHandle_drawableWidth, 0);
        int drawableHeight = a.getDimensionPixelSize(Styleable.FastScrollerHandle_drawableHeight, 0);
        final int drawablePadding = a.getDimensionPixelOffset(Styleable.FastScrollerHandle_drawablePadding, 0);
        final int gravity = a.getInteger(Styleable.FastScrollerHandle_drawableGravity, 0);
        a.recycle();

        handleView = new View(context);

        // A missing or non-positive size falls back to MATCH_PARENT, so with no attributes the
        // handle fills the layout.
        drawableWidth = drawableWidth > 0 ? drawableWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        drawableHeight = drawableHeight > 0 ? drawableHeight : ViewGroup.LayoutParams.MATCH_PARENT;

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(drawableWidth, drawableHeight, toGravity(gravity));

        // Padding becomes a margin on the side the handle is pushed against and is dropped for
        // centered gravity. For example, gravity 2 with 8px gives END plus an 8px end margin.
        if (drawablePadding > 0) {
            if (gravity == 1) {
                layoutParams.setMarginStart(drawablePadding);
            } else if (gravity == 2) {
                layoutParams.setMarginEnd(drawablePadding);
            }
        }

        handleView.setLayoutParams(layoutParams);

        addView(handleView);
        // This calls the superclass directly because the override would forward null to the
        // handle. A background passed while the super constructor ran was already dropped, since
        // the handle did not yet exist.
        super.setBackground(null);
    }

    private static int toGravity(final int value) {
        switch (value) {
            case 1:
                return Gravity.START;
            case 2:
                return Gravity.END;
        }
        // Any value other than 1 or 2, including the default 0, centers horizontally.
        return Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public void setBackground(Drawable background) {
        // May be called by the super constructor before the handle exists
        if (handleView != null) {
            handleView.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (handleView != null) {
            handleView.setBackgroundColor(color);
        }
    }
}
