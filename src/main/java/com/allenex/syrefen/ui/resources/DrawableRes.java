/*
 * Re-exports one drawable id from the app's R class; the private constructor prevents instances.
 */
package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Drawable identifiers of this module.
 */
public final class DrawableRes {
    public static final int badge_small_background = R.drawable.badge_small_background;

    private DrawableRes() {
    }
}
