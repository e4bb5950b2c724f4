package com.allenex.syrefen.ui.resources;

import com.allenex.forumrg.mvproduction.R;

/**
 * Colour resources read by the ui code.
 */
public final class Color {
    public static final int black_87 = R.color.black_87;
}
